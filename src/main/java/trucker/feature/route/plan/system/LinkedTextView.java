/*
 * Draws a one-line text label with a marker at its left: an outlined circle at the vertical centre
 * and vertical connector lines above and below it. The label's position decides which connectors
 * appear, so labels stacked in order form one unbroken line. onSizeChanged stores the height and
 * centre that onDraw reads, so the size pass must run before drawing gives a correct layout.
 */
package trucker.feature.route.plan.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

import com.truckersreport.hammer.R;
import trucker.common.design.system.Level$EnumUnboxingLocalUtility;


public final class LinkedTextView extends AppCompatTextView {
    public final float circleRadius;
    public final Paint circlePaint;
    /**
     * centerH and viewHeight are set only in onSizeChanged and read only by onDraw.
     */
    public float centerH;
    public final float linePadding;
    public final Paint linePaint;
    public final float lineWidth;
    public final float shiftLeft;
    /**
     * labelPosition is fixed at construction and decides which connectors onDraw paints.
     */
    public final LabelPosition labelPosition;
    public float viewHeight;

    public LinkedTextView(Context context, LabelPosition labelPosition) {
        super(context, null, 0);
        this.labelPosition = labelPosition;
        setLines(1);
        setTextAppearance(R.style.TextAppearance_Trucker_Subtitle2);
        // setPadding takes raw pixels, and the 48-pixel left inset leaves room for the marker
        // drawn near x = shiftLeft.
        setPadding(48, 8, 8, 8);
        this.circleRadius = Level$EnumUnboxingLocalUtility.m(context, 4);
        this.linePadding = Level$EnumUnboxingLocalUtility.m(context, 2);
        this.lineWidth = Level$EnumUnboxingLocalUtility.m(context, 1);
        // Worked example: circleRadius 8 and lineWidth 2 give shiftLeft 8/2 + 3*2 = 10, the x used
        // by both the lines and the circle.
        this.shiftLeft = (this.circleRadius / 2.0f) + (3.0f * this.lineWidth);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.lineWidth);
        // The connectors use chevronsColor and the circle uses colorPrimary; both paints draw
        // outlines lineWidth wide.
        paint.setColor(context.getColor(R.color.chevronsColor));
        this.linePaint = paint;
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.lineWidth);
        paint2.setColor(context.getColor(R.color.colorPrimary));
        this.circlePaint = paint2;
    }

    public final LabelPosition getLabelPosition() {
        return this.labelPosition;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A null canvas fails here before anything is drawn.
        canvas.getClass();
        super.onDraw(canvas);
        // Connector lines stop short of the circle: above it unless first, below it unless last
        if (this.labelPosition != LabelPosition.FIRST) {
            // The upper line runs from the top edge to the centre minus radius, padding and stroke
            // width; with height 40, radius 8, padding 4 and width 2 it ends at 20-8-4-2 = 6.
            canvas.drawLine(this.shiftLeft, 0.0f, this.shiftLeft, this.centerH - this.circleRadius - this.linePadding - this.lineWidth, this.linePaint);
        }
        if (this.labelPosition != LabelPosition.LAST) {
            // The gap below the circle mirrors the one above, and the line then runs down to
            // viewHeight, the bottom edge.
            float f2 = this.centerH + this.circleRadius + this.linePadding + this.lineWidth;
            canvas.drawLine(this.shiftLeft, f2, this.shiftLeft, this.viewHeight, this.linePaint);
        }
        // The circle is drawn for every position, after the lines.
        canvas.drawCircle(this.shiftLeft, this.centerH, this.circleRadius, this.circlePaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        // h / 2 is integer division, so odd heights round the centre down: h 41 gives centerH 20.
        this.centerH = h / 2;
    }

    /*
     * Marks a label as first, middle or last in a chain of stacked labels.
     */
    public enum LabelPosition {
        FIRST,
        MIDDLE,
        LAST
    }
}
