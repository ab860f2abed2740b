/*
 * Draws a filled white disc with an orange arc on its edge; the arc starts at the top and runs
 * clockwise in proportion to progress. onSizeChanged computes the center, radius and arc bounds
 * that onDraw reads, so drawing depends on a layout pass having run first. setProgress stores the
 * value and requests a redraw.
 */
package trucker.common.design.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.truckersreport.hammer.R;

public final class CircleProgressBar extends View {
    public float centerX;
    public float centerY;
    public int progress;
    public float radius;
    public final float progressWidth;
    public final Paint backgroundPaint;
    public final Paint progressPaint;
    public final RectF oval;

    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc's radius is half a stroke smaller than the arc's, so its 5 px fill-and-stroke
        // ends exactly on the arc's center line.
        canvas.drawCircle(this.centerX, this.centerY, this.radius - (this.progressWidth / 2), this.backgroundPaint);
        // Each unit is 3.6 degrees, so 0 to 100 spans a full circle: 25 gives 90 degrees. Values
        // outside that range are not clamped.
        float endAngle = this.progress * 3.6f;
        // 270 degrees is the top of the circle, because Canvas angles start at three o'clock and
        // run clockwise.
        canvas.drawArc(this.oval, 270.0f, endAngle, false, this.progressPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.centerX = w / 2.0f;
        this.centerY = h / 2.0f;
        // The radius depends only on the width. For w = 100, the center is 50 and the radius is
        // 45, so the oval spans 5 to 95.
        float radius = this.centerX - this.progressWidth;
        this.radius = radius;
        this.oval.set(this.centerX - radius, this.centerY - radius, this.centerX + radius, this.centerY + radius);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final void setProgress(int value) {
        this.progress = value;
        invalidate();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public CircleProgressBar(Context context) {
        this(context, null, 6);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int i) {
        // Bit 2 of i drops the given attrs. The two-argument constructor passes 4 and keeps them;
        // the one-argument constructor passes 6 with null attrs.
        super(context, (i & 2) != 0 ? null : attrs, 0);
        // Raw pixels, not scaled by screen density.
        this.progressWidth = 5.0f;
        Paint backgroundPaint = new Paint();
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        backgroundPaint.setColor(-1);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setStrokeWidth(5.0f);
        backgroundPaint.setAntiAlias(true);
        this.backgroundPaint = backgroundPaint;
        Paint progressPaint = new Paint();
        progressPaint.setColor(getContext().getColor(R.color.orange));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(5.0f);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeJoin(Paint.Join.BEVEL);
        this.progressPaint = progressPaint;
        this.oval = new RectF();
    }
}
