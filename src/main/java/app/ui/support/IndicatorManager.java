/*
 * Bundles the parts of an indicator around one shared Indicator data object. The animation manager
 * and the attribute controller receive it at construction, and the coordinate manager is handed it
 * on each lookup. Every public method except getData forwards to one of these parts, so attributes
 * read by init, touch events and drawing all act on the same data.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import com.rd.draw.data.Indicator;

public class IndicatorManager {
    private Indicator data = new Indicator();
    private AnimationManager animationManager = new AnimationManager(data);
    private CoordinateManager coordinateManager = new CoordinateManager();
    private AttributeController attributeController = new AttributeController(data);

    /**
     * Returns the instance shared with the animation manager and attribute controller, so changes
     * made through it reach both.
     */
    public Indicator getData() {
        if (data == null) {
            data = new Indicator();
        }
        return data;
    }

    public void setListener(AnimationManager.Listener listener) {
        animationManager.setListener(listener);
    }

    public void onTouchEvent(MotionEvent event) {
        animationManager.onTouchEvent(event);
    }

    public void setAnimationType(IndicatorEvent animationType) {
        animationManager.setAnimationType(animationType);
    }

    public void onDraw(Canvas canvas) {
        animationManager.onDraw(canvas);
    }

    public Pair<Integer, Integer> getCoordinate(int position, int offset) {
        return coordinateManager.getCoordinate(data, position, offset);
    }

    public void init(Context context, AttributeSet attrs) {
        attributeController.init(context, attrs);
    }
}
