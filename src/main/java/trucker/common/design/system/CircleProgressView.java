/*
 * Draws a ring made of a colored progress arc and a remaining arc, both starting at the top.
 * onSizeChanged sets the shared oval that onDraw strokes, and setProgress picks the progress color
 * from the value and requests a redraw. Both paints start with the remainProgress color and a
 * stroke of four density-independent pixels; only the progress paint is recolored later.
 */
package trucker.common.design.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.truckersreport.hammer.R;

public final class CircleProgressView extends View {
    public int progress;
    public final float progressWidth;
    public final Paint progressPaint;
    public final Paint remainPaint;
    public final RectF oval;

    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 3.6 degrees per unit. The second arc starts where the first ends and sweeps the rest, so
        // together they always total 360 degrees: 40 gives 144 and 216.
        float endAngle = this.progress * 3.6f;
        canvas.drawArc(this.oval, 270.0f, endAngle, false, this.progressPaint);
        canvas.drawArc(this.oval, endAngle + 270.0f, 360.0f - endAngle, false, this.remainPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        float centerX = w / 2.0f;
        float centerY = h / 2.0f;
        // The oval is inset by the full stroke width from the horizontal edges; the stroke is
        // centered on it, so half the stroke stays inside that inset.
        float radius = centerX - this.progressWidth;
        this.oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public final void setProgress(int value) {
        int color;
        this.progress = value;
        // Exactly 100 is green, 0 to 50 is red_dark, and everything else is yellow: 51 to 99, any
        // value above 100, and negatives.
        if (value == 100) {
            color = R.color.green;
        } else if (value < 0 || value >= 51) {
            color = R.color.yellow;
        } else {
            color = R.color.red_dark;
        }
        int color2 = getContext().getColor(color);
        this.progressPaint.setColor(color2);
        invalidate();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public CircleProgressView(Context context) {
        this(context, null, 6);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int i) {
        // Bit 2 of i drops the given attrs. The two-argument constructor passes 4 and keeps them;
        // the one-argument constructor passes 6 with null attrs.
        super(context, (i & 2) != 0 ? null : attrs, 0);
        Resources resources = context.getResources();
        // Four density-independent pixels in screen pixels, for example 12 px at density 3.
        this.progressWidth = resources.getDisplayMetrics().density * 4.0f;
        // paint() reads progressWidth for the stroke, so progressWidth must be assigned before the
        // paints are built.
        this.progressPaint = paint();
        this.remainPaint = paint();
        this.oval = new RectF();
    }

    public final Paint paint() {
        Paint paint = new Paint();
        paint.setColor(getContext().getColor(R.color.remainProgress));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.progressWidth);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        return paint;
    }
}
