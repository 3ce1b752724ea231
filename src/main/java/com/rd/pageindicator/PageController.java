/*
 * Owns the indicator data and an AnimationController built over that data with this controller as
 * its callback. When the controller reports a data change, the event's animation type is stored in
 * the holder and the optional UpdateListener is told to refresh.
 */
package com.rd.pageindicator;

import com.rd.draw.data.IndicatorData;

import app.ui.support.AnimationController;
import app.ui.support.IndicatorDataHolder;
import app.ui.support.IndicatorEvent;
import app.ui.support.IndicatorEventSource;

public class PageController implements IndicatorEventSource.Callback {

    private AnimationController animationManager;
    private IndicatorDataHolder dataHolder;
    private UpdateListener listener;


    PageController(UpdateListener listener) {
        this.listener = listener;
        dataHolder = new IndicatorDataHolder();
        // The holder must exist first because the animation controller is given its data.
        animationManager = new AnimationController(dataHolder.getData(), this);
    }

    public AnimationController getAnimationManager() {
        return animationManager;
    }

    public IndicatorData getIndicatorData() {
        return dataHolder.getData();
    }

    public IndicatorDataHolder getDataHolder() {
        return dataHolder;
    }

    @Override
    public void onDataChanged(IndicatorEvent event) {
        dataHolder.setAnimationType(event);

        if (listener != null) {
            listener.onUpdate();
        }
    }

    interface UpdateListener {
        void onUpdate();
    }
}
