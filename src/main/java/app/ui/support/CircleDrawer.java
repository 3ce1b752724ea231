/*
 * Draws one indicator dot as a filled circle, choosing its colour from the indicator data and from
 * the event's selected and unselected colours.
 */
package app.ui.support;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleDrawer extends PaintHolder {

    public CircleDrawer(Paint paint, com.rd.draw.data.a indicatorData) {
        super(paint, indicatorData);
    }

    public void draw(Canvas canvas, IndicatorEvent indicatorEvent, int position, int coordinateX, int coordinateY) {
        // Any other event type leaves the canvas untouched.
        if (!(indicatorEvent instanceof ColorIndicatorEvent))
            return;
        ColorIndicatorEvent ie = (ColorIndicatorEvent) indicatorEvent;

        float radius = indicatorData.i();

        int unselectedColor = indicatorData.j();
        int selectedPosition = indicatorData.k();
        int selectingPosition = indicatorData.l();
        int lastSelectedPosition = indicatorData.c_3();

        // Two modes choose which positions change colour, and every other position keeps the
        // colour from j(). In the first mode, with position 3, selectingPosition 3 and
        // selectedPosition 1, position 3 gets the selected colour; if both positions are equal,
        // the first test wins.
        if (indicatorData.d_3()) {
            if (position == selectingPosition) {
                unselectedColor = ie.getSelectedColor();
            } else if (position == selectedPosition) {
                unselectedColor = ie.getUnselectedColor();
            }

        } else {
            if (position == selectedPosition) {
                unselectedColor = ie.getSelectedColor();
            } else if (position == lastSelectedPosition) {
                unselectedColor = ie.getUnselectedColor();
            }
        }

        paint.setColor(unselectedColor);
        canvas.drawCircle(coordinateX, coordinateY, radius, paint);
    }
}
