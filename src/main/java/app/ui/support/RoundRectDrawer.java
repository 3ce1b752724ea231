/*
 * Draws a progress-style indicator. For a ProgressEvent it paints a circle at the given left/top
 * point in the unselected color, then a rounded bar from the event's start to its end in the
 * selected color on top of it. Other event types draw nothing, and the single rect field is reused
 * on every call.
 */
package app.ui.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class RoundRectDrawer extends PaintHolder {
  public RectF rect = new RectF();

  public RoundRectDrawer(Paint paint, Indicator indicatorData) {
    super(paint, indicatorData);
  }

  public void drawIndicator(Canvas canvas, IndicatorEvent indicatorEvent, int left, int top) {
    if (indicatorEvent instanceof ProgressEvent) {
      ProgressEvent lineEvent = (ProgressEvent)indicatorEvent;
      int start = lineEvent.getStart();
      int end = lineEvent.getEnd();
      int height = this.indicatorData.i();
      int unselectedColor = this.indicatorData.n();
      int selectedColor = this.indicatorData.j();
      // Example: horizontal, start 10, end 50, top 30 and height 6 give a bar from x 10 to 50 and
      // y 24 to 36, with corner radius 6.
      if (this.indicatorData.a_7() == Orientation.HORIZONTAL) {
        this.rect.left = start;
        this.rect.right = end;
        this.rect.top = (top - height);
        this.rect.bottom = (top + height);
      } else {
        this.rect.left = (left - height);
        this.rect.right = (left + height);
        this.rect.top = start;
        this.rect.bottom = end;
      } 
      this.paint.setColor(unselectedColor);
      float f = height;
      canvas.drawCircle(left, top, f, this.paint);
      this.paint.setColor(selectedColor);
      canvas.drawRoundRect(this.rect, f, f, this.paint);
    } 
  }
}
