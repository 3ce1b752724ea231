/*
 * Bundles a Paint with an indicatorData object; both package-visible fields are set in the
 * constructor.
 */
package app.ui.support;

import android.graphics.Paint;

class PaintHolder {
    Paint paint;
    com.rd.draw.data.a indicatorData;

    PaintHolder(Paint paint, com.rd.draw.data.a indicatorData) {
        this.paint = paint;
        this.indicatorData = indicatorData;
    }
}
