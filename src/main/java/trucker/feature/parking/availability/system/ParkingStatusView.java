/*
 * Shows a parking status as a FrameLayout that inflates parking_status_view and paints a band from
 * height24px to twice that behind its children. bindView writes the date, time and converted
 * status text into three child TextViews, stores the status colour and coloredPartRatio, and
 * splits the band into a white upper part and a coloured lower part. calculateColoredParts turns
 * ratio and width into rectangles and paths and reruns from onSizeChanged, since they use
 * getWidth; onDraw only paints them.
 */
package trucker.feature.parking.availability.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;


import trucker.feature.parking.availability.model.ParkingStatus;
import trucker.feature.parking.availability.model.ParkingStatusVisualization;
import trucker.common.design.system.Level$EnumUnboxingLocalUtility;

public final class ParkingStatusView extends FrameLayout
{
   public final float cornerRadius;

   /**
    * Below 1, the white upper part takes this fraction of the band height; exactly 1 draws the
    * whole band in the colour.
    */
   public float coloredPart;

   public final Path coloredPath;

   public final Paint coloredPaint;

   public RectF coloredRect;

   public final Lazy statusDate$delegate;

   public final Lazy status$delegate;

   public final Lazy statusTime$delegate;

   public final float height24px;

   /**
    * Path radii in x,y pairs for top-left, top-right, bottom-right, bottom-left; only the top two
    * corners are rounded.
    */
   public final float[] topCorners;

   public final Path whitePath;

   public final Paint whitePaint;

   public RectF whiteRect;

   public ParkingStatusView(Context context, AttributeSet attributeSet)
   {
      this(context, attributeSet, 4);
   }

   public ParkingStatusView(Context context)
   {
      this(context, null, 6);
   }

   public ParkingStatusView(Context context, AttributeSet attributeSet, int i)
   {
      super(context, (i & 2) != 0 ? null : attributeSet, 0);
      // These Lazy delegates are read only through the getters below, which run after the inflate
      // at the end of this constructor.
      this.status$delegate = ByteStreamsKt.bindView(this, R.id.parking_view_status);
      this.statusDate$delegate = ByteStreamsKt.bindView(this, R.id.parking_view_date);
      this.statusTime$delegate = ByteStreamsKt.bindView(this, R.id.parking_view_hours);
      this.cornerRadius = Level$EnumUnboxingLocalUtility.m(context, 4);
      this.height24px = Level$EnumUnboxingLocalUtility.m(context, 24);
      int whiteColor = context.getResources().getColor(R.color.white, null);
      Paint paint = new Paint();
      paint.setColor(whiteColor);
      this.whitePaint = paint;
      Paint statusPaint = new Paint();
      statusPaint.setColor(whiteColor);
      this.coloredPaint = statusPaint;
      float f = this.cornerRadius;
      this.topCorners = new float[]{f, f, f, f, 0.0f, 0.0f, 0.0f, 0.0f};
      this.whitePath = new Path();
      this.coloredPath = new Path();
      this.whiteRect = new RectF();
      this.coloredRect = new RectF();
      // Starts at 1, so before bindView the whole band uses coloredPaint, which is still white.
      this.coloredPart = 1.0f;
      // ViewGroups skip onDraw unless this flag is cleared.
      setWillNotDraw(false);
      View.inflate(context, R.layout.parking_status_view, this);
   }

   private final TextView getStatus()
   {
      return (TextView) this.status$delegate.getValue();
   }

   private final TextView getStatusDate()
   {
      return (TextView) this.statusDate$delegate.getValue();
   }

   private final TextView getStatusTime()
   {
      return (TextView) this.statusTime$delegate.getValue();
   }

   public final void bindView(ParkingStatus parkingStatus, String date, String time)
   {
      parkingStatus.getClass();
      Context context = getContext();
      context.getClass();
      ParkingStatusVisualization parkingStatusVisualizationConvert = ParkingStatusConverter.Companion.convert(context, parkingStatus);
      getStatusDate().setText(date);
      getStatusTime().setText(time);
      getStatus().setText(parkingStatusVisualizationConvert.text);
      int color = parkingStatusVisualizationConvert.color;
      // Stored before calculateColoredParts, which reads coloredPart.
      this.coloredPart = parkingStatus.coloredPartRatio;
      this.coloredPaint.setColor(color);
      calculateColoredParts();
      invalidate();
   }

   public final void calculateColoredParts()
   {
      float f = this.height24px;
      float f2 = 2;
      float f3 = f2 * f;
      float f4 = this.coloredPart;
      // Exact equality: only 1.0 takes this path, leaving whiteRect and both paths as they were.
      if (f4 == 1.0f)
      {
         this.coloredRect = new RectF(0.0f, f, getWidth(), f3);
         return;
      }
      // Example: height24px 24 and coloredPart 0.25 give f5 6, white from 24 to 30 and coloured
      // from 30 to 48.
      float f5 = f * f4;
      this.whiteRect = new RectF(0.0f, f, getWidth(), f5 + f);
      this.coloredRect = new RectF(0.0f, f5 + f, getWidth(), f3);
      this.whitePath.reset();
      this.coloredPath.reset();
      RectF rectF = this.whiteRect;
      Path path = this.whitePath;
      float[] fArr = this.topCorners;
      path.addRoundRect(rectF, fArr, Path.Direction.CW);
      RectF rectF2 = this.coloredRect;
      Path path2 = this.coloredPath;
      // Reversed corner radii round the bottom corners of the colored part
      float[] fArrInvertedArray = new float[fArr.length];
      // Reversing {r,r,r,r,0,0,0,0} gives {0,0,0,0,r,r,r,r}; swapping x and y within each pair is
      // harmless since both are equal.
      for (int index = 0; index < fArr.length; index++)
      {
         fArrInvertedArray[fArr.length - 1 - index] = fArr[index];
      }
      path2.addRoundRect(rectF2, fArrInvertedArray, Path.Direction.CW);
   }

   @Override // android.view.View
   public final void onDraw(Canvas canvas)
   {
      canvas.getClass();
      float f = this.coloredPart;
      RectF rectF = this.coloredRect;
      Paint paint = this.coloredPaint;
      // Matches the exact test in calculateColoredParts, so the paths drawn below were built for a
      // ratio other than 1.
      if (f == 1.0f)
      {
         float f2 = this.cornerRadius;
         canvas.drawRoundRect(rectF, f2, f2, paint);
      }
      else
      {
         canvas.drawPath(this.coloredPath, paint);
         canvas.drawPath(this.whitePath, this.whitePaint);
      }
      // The child TextViews are drawn after onDraw, so their text appears over the band.
      super.onDraw(canvas);
   }

   @Override // android.view.View
   public final void onSizeChanged(int i, int i2, int i3, int i4)
   {
      super.onSizeChanged(i, i2, i3, i4);
      // Rebuilds the shapes for the new width; a bindView before layout used width 0.
      calculateColoredParts();
   }
}
