/*
 * Lays out logo bitmaps as a vertical stack of rows, three per row, and loads each one into an
 * ImageView through Coil. The constructors differ only in whether the attribute set is kept. Each
 * call to setupLogos rebuilds every child from scratch.
 */
package trucker.feature.poi.details.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.truckersreport.hammer.R;

import java.util.Iterator;
import java.util.List;

import trucker.common.design.system.Dimensions;
import kotlin.collections.CollectionsKt;

public final class LogosView extends LinearLayout {
    public LogosView(Context context, AttributeSet attributeSet, int i) {
        // Bit 2 of the mask drops the attribute set: the two-argument constructor passes 4 and
        // keeps it, and the one-argument constructor passes 6 and gets null; the default style is
        // always 0.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        context.getClass();
        LayoutInflater.from(context).inflate(R.layout.logos_view, this, true);
        // Orientation 1 is vertical, so the rows stack from top to bottom.
        setOrientation(1);
    }

    public final void setupLogos(List<Bitmap> bitmaps) {
        bitmaps.getClass();
        // Clearing first also removes the inflated layout's children and any rows from an earlier
        // call; an empty list leaves the view empty.
        removeAllViews();
        // Logos are laid out in rows of three
        Iterator rows = CollectionsKt.windowed(bitmaps, 3, 3, true).iterator();
        // Partial windows are kept, so seven bitmaps give rows of 3, 3 and 1.
        while (rows.hasNext()) {
            List row = (List) rows.next();
            Context context = getContext();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            Resources resources = getResources();
            resources.getClass();
            linearLayout.setPadding(0, 0, Dimensions.dpToIntPx(resources, 48), 0);
            linearLayout.setLayoutParams(layoutParams);
            Resources resources2 = getResources();
            resources2.getClass();
            int logoWidth = Dimensions.dpToIntPx(resources2, 80);
            Resources resources3 = getResources();
            resources3.getClass();
            // One params object, 80 by 60 dp with 4 dp right and bottom margins, is shared by
            // every logo in the row.
            ViewGroup.MarginLayoutParams logoParams = new LinearLayout.LayoutParams(logoWidth, Dimensions.dpToIntPx(resources3, 60));
            Resources resources4 = getResources();
            resources4.getClass();
            int logoMargin = Dimensions.dpToIntPx(resources4, 4);
            Resources resources5 = getResources();
            resources5.getClass();
            logoParams.setMargins(0, 0, logoMargin, Dimensions.dpToIntPx(resources5, 4));
            Iterator logos = row.iterator();
            while (logos.hasNext()) {
                Context context2 = getContext();
                ImageView imageView = new ImageView(context2);
                // FIT_XY stretches each bitmap to fill the 80 by 60 box and ignores its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(logoParams);
                ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                // Loading is queued asynchronously, so the image may appear after the view has
                // been added.
                imageLoader.enqueue(new ImageRequest.Builder(imageView.getContext())
                        .data((Bitmap) logos.next())
                        .target(imageView)
                        .build());
                linearLayout.addView(imageView);
            }
            addView(linearLayout);
        }
    }


    public LogosView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public LogosView(Context context) {
        this(context, null, 6);
    }
}
