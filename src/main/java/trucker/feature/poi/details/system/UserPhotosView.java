/*
 * Shows up to three user photos from URLs in fixed image views of an inflated layout, loading each
 * one through Coil with rounded corners. The views are looked up lazily through bindView on first
 * use.
 */
package trucker.feature.poi.details.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;

import com.truckersreport.hammer.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import trucker.library.mvvm.system.ByteStreamsKt;

public final class UserPhotosView extends ConstraintLayout {
    public final Lazy image1$delegate;
    public final Lazy image2$delegate;
    public final Lazy image3$delegate;

    public UserPhotosView(Context context, AttributeSet attributeSet, int i) {
        // Bit 2 of the mask drops the attribute set: the two-argument constructor passes 4 and
        // keeps it, and the one-argument constructor passes 6 and gets null.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        context.getClass();
        LayoutInflater.from(context).inflate(R.layout.user_photos_view, this, true);
        this.image1$delegate = ByteStreamsKt.bindView(this, R.id.image_1);
        this.image2$delegate = ByteStreamsKt.bindView(this, R.id.image_2);
        this.image3$delegate = ByteStreamsKt.bindView(this, R.id.image_3);
    }

    private final ImageView getImage1() {
        return (ImageView) this.image1$delegate.getValue();
    }

    private final ImageView getImage2() {
        return (ImageView) this.image2$delegate.getValue();
    }

    private final ImageView getImage3() {
        return (ImageView) this.image3$delegate.getValue();
    }

    public final void setImages(List<String> urls) {
        urls.getClass();
        // Visibility 0 is VISIBLE and 8 is GONE, so an empty list hides the whole view and frees
        // its space.
        setVisibility(!urls.isEmpty() ? 0 : 8);
        List<ImageView> imageViews = CollectionsKt.listOf(getImage1(), getImage2(), getImage3());
        int i = 0;
        // Only as many photos as there are image views are shown
        for (Object item : CollectionsKt.take(urls, imageViews.size())) {
            // The index i pairs each URL with the view at the same position; with five URLs, only
            // the first three are loaded, into image_1 to image_3.
            int next = i + 1;
            String url = (String) item;
            ImageView imageView = imageViews.get(i);
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            // Each corner radius is 4 pixels, not dp.
            imageLoader.enqueue(new ImageRequest.Builder(imageView.getContext())
                    .data(url)
                    .target(imageView)
                    .transformations(new RoundedCornersTransformation(4.0f, 4.0f, 4.0f, 4.0f))
                    .build());
            i = next;
        }
    }


    public UserPhotosView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public UserPhotosView(Context context) {
        this(context, null, 6);
    }
}
