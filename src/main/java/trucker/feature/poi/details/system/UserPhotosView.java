package trucker.feature.poi.details.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import coil.Coil;
import coil.RealImageLoader;
import coil.request.ImageRequest$Builder;
import coil.transform.RoundedCornersTransformation;
import coil.transform.Transformation;
import coil.util._Collections;

import com.truckersreport.hammer.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.io.ByteStreamsKt;

public final class UserPhotosView extends ConstraintLayout {
    public final Lazy image1$delegate;
    public final Lazy image2$delegate;
    public final Lazy image3$delegate;

    public UserPhotosView(Context context, AttributeSet attributeSet, int i) {
        // Bit 2 of the mask means the attribute set was omitted, so null is passed.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        context.getClass();
        LayoutInflater.from(context).inflate(R.layout.user_photos_view, this, true);
        // Each view is looked up on first access, after inflation has already added it.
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
        // GONE (8) when there are no URLs, otherwise VISIBLE (0).
        setVisibility(!urls.isEmpty() ? 0 : 8);
        // List order fixes the pairing, so the first URL goes to image_1. Views past the last URL
        // are not cleared and keep any image from an earlier call.
        List imageViews = CollectionsKt__CollectionsKt.listOf(new ImageView[]{getImage1(), getImage2(), getImage3()});
        int i = 0;
        // Only as many photos as there are image views are shown
        for (Object item : CollectionsKt.take(imageViews.size(), urls)) {
            int next = i + 1;
            // Index overflow guard; with at most three items it cannot trigger.
            if (i < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String url = (String) item;
            ImageView imageView = (ImageView) imageViews.get(i);
            RealImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest$Builder requestBuilder = new ImageRequest$Builder(imageView.getContext());
            requestBuilder.data = url;
            requestBuilder.target(imageView);
            // Coil applies these radii in pixels, so the corners do not scale with screen density.
            Transformation[] transformations = {new RoundedCornersTransformation(4.0f, 4.0f, 4.0f, 4.0f)};
            requestBuilder.transformations = _Collections.toImmutableList(ArraysKt___ArraysKt.toList(transformations));
            imageLoader.enqueue(requestBuilder.build());
            i = next;
        }
    }


    public UserPhotosView(Context context, AttributeSet attributeSet) {
        // Mask 4 leaves bit 2 clear, so the given attribute set is kept.
        this(context, attributeSet, 4);
    }

    public UserPhotosView(Context context) {
        // Mask 6 has bit 2 set, so the attribute set is dropped.
        this(context, null, 6);
    }
}
