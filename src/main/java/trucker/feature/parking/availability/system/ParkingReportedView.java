/*
 * Draws a small badge for a parking status: a rounded rectangle, optionally outlined, with one
 * line of text centred in it. bindView gets the status text and colour from
 * ParkingStatusConverter, stores them in the text field and paints, and invalidates. onSizeChanged
 * sizes the rectangles to the view, and onDraw paints only from those stored fields. Until the
 * first onSizeChanged both rectangles are empty, so only text can appear.
 */
package trucker.feature.parking.availability.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.truckersreport.hammer.R;


import trucker.feature.parking.availability.R$styleable;
import trucker.feature.parking.availability.model.ParkingStatus;
import trucker.feature.parking.availability.model.ParkingStatusVisualization;
import trucker.common.design.system.Level$EnumUnboxingLocalUtility;

public final class ParkingReportedView extends View
{
   public final float border;

   /**
    * Read once from the first ParkingReportedView styleable attribute, defaulting to false, and
    * fixed afterwards.
    */
   public final boolean hasBorder;

   public final int textColor;

   public final int textColorSelected;

   public final Paint borderPaint;

   public final Paint bgPaint;

   public final float cornerRadius;

   public String text;

   public final TextPaint textPaint;

   public final Rect textRect;

   public RectF rect;

   /**
    * The full rectangle inset by border on every side; drawn only when hasBorder is true.
    */
   public RectF innerRect;

   public final int whiteColor;

   public ParkingReportedView(Context context, AttributeSet attributeSet)
   {
      this(context, attributeSet, 4);
   }

   public ParkingReportedView(Context context)
   {
      this(context, null, 6);
   }

   /**
    * When i has the 2 bit set the attribute set is ignored, so the one-argument constructor (6)
    * drops attributes while the two-argument one (4) keeps them.
    */
   public ParkingReportedView(Context context, AttributeSet attributeSet, int i)
   {
      super(context, (i & 2) != 0 ? null : attributeSet, 0);
      this.cornerRadius = Level$EnumUnboxingLocalUtility.m(context, 4);
      this.border = Level$EnumUnboxingLocalUtility.m(context, 1);
      float textSize = Level$EnumUnboxingLocalUtility.m(context, 14);
      int white = context.getResources().getColor(R.color.white, null);
      this.whiteColor = white;
      this.textColor = context.getResources().getColor(R.color.brown, null);
      int borderColor = context.getResources().getColor(R.color.borderColor, null);
      this.textColorSelected = context.getResources().getColor(R.color.white, null);
      Paint paint = new Paint();
      paint.setColor(white);
      this.bgPaint = paint;
      Paint outlinePaint = new Paint();
      outlinePaint.setColor(borderColor);
      this.borderPaint = outlinePaint;
      TextPaint textPaint = new TextPaint();
      textPaint.setTextSize(textSize);
      textPaint.setAntiAlias(true);
      textPaint.setColor(this.textColor);
      // The custom font is loaded only at run time, not in the layout editor.
      if (!isInEditMode())
      {
         textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_semibold));
      }
      this.textPaint = textPaint;
      // Empty in the running app until bindView sets it; the layout editor shows a fixed sample.
      this.text = !isInEditMode() ? "" : "5+";
      this.rect = new RectF();
      this.innerRect = new RectF();
      this.textRect = new Rect();
      // The TypedArray is recycled right after its single read.
      TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes((i & 2) != 0 ? null : attributeSet, R$styleable.ParkingReportedView, 0, 0);
      this.hasBorder = typedArrayObtainStyledAttributes.getBoolean(0, false);
      typedArrayObtainStyledAttributes.recycle();
   }

   /**
    * z chooses the colour scheme: true fills the badge with the status colour and draws white
    * text, false keeps a white background with brown text; the text is set either way.
    */
   public final void bindView(ParkingStatus parkingStatus, boolean z)
   {
      // getClass acts as a null check, throwing NullPointerException for a null status.
      parkingStatus.getClass();
      Context context = getContext();
      context.getClass();
      ParkingStatusVisualization parkingStatusVisualizationConvert = ParkingStatusConverter.Companion.convert(context, parkingStatus);
      this.text = parkingStatusVisualizationConvert.text;
      int color = parkingStatusVisualizationConvert.color;
      if (!z)
      {
         color = this.whiteColor;
      }
      this.bgPaint.setColor(color);
      this.textPaint.setColor(z ? this.textColorSelected : this.textColor);
      invalidate();
   }

   @Override // android.view.View
   public final void onDraw(Canvas canvas)
   {
      canvas.getClass();
      RectF rectF = this.rect;
      Paint paint = this.bgPaint;
      float f = this.cornerRadius;
      // The border-coloured full rectangle goes first and the inset background over it, leaving a
      // ring border wide.
      if (this.hasBorder)
      {
         RectF rectF2 = this.rect;
         Paint paint2 = this.borderPaint;
         canvas.drawRoundRect(rectF2, f, f, paint2);
         RectF rectF3 = this.innerRect;
         Paint paint3 = this.bgPaint;
         canvas.drawRoundRect(rectF3, f, f, paint3);
      }
      else
      {
         canvas.drawRoundRect(rectF, f, f, paint);
      }
      String str = this.text;
      int length = str.length();
      TextPaint textPaint = this.textPaint;
      Rect rect = this.textRect;
      // Bounds are relative to the drawing origin, so subtracting centerX centres the text and
      // adding half its height drops the baseline below centre. Example: a 40 by 24 view with
      // centerX 8 and height 10 gives x 12 and y 17.
      textPaint.getTextBounds(str, 0, length, rect);
      canvas.drawText(this.text, (float) (getWidth() / 2) - rect.centerX(), (getHeight() / 2.0f) + (rect.height() / 2), textPaint);
   }

   @Override // android.view.View
   public final void onSizeChanged(int i, int i2, int i3, int i4)
   {
      super.onSizeChanged(i, i2, i3, i4);
      float f = i2;
      this.rect = new RectF(0.0f, 0.0f, i, f);
      float f2 = this.border;
      float f3 = i - f2;
      float f4 = f - f2;
      // Example: a 40 by 24 view with border 1 gives rect 0,0,40,24 and innerRect 1,1,39,23.
      this.innerRect = new RectF(f2, f2, f3, f4);
   }
}
