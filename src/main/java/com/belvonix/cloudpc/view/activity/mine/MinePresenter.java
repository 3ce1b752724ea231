/*
 * Presenter contract for the mine view, adding a single loadData request.
 */
package com.belvonix.cloudpc.view.activity.mine;

import com.belvonix.cloudpc.view.base.Presenter;

public interface MinePresenter extends Presenter<MineView> {
    void loadData();
}
