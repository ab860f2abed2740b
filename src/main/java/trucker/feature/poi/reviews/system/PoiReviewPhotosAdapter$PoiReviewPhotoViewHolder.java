/*
 * Holds the four views of one review photo cell: the photo image, the add-photo icon, the text
 * label and the progress bar. Each is found by id through a Lazy from ByteStreamsKt.bindView, and
 * three of them have typed getters that cast the Lazy value.
 */
package trucker.feature.poi.reviews.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class PoiReviewPhotosAdapter$PoiReviewPhotoViewHolder extends RecyclerView$ViewHolder {
    /**
     * The photo image has no getter, so callers read this Lazy and cast its value to ImageView
     * themselves.
     */
    public final Lazy photo$delegate = ByteStreamsKt.bindView(this, R.id.photo_poi_review);
    public final Lazy addPhoto$delegate = ByteStreamsKt.bindView(this, R.id.add_photo_icon_poi_review);
    public final Lazy label$delegate = ByteStreamsKt.bindView(this, R.id.photo_label_poi_review);
    public final Lazy progress$delegate = ByteStreamsKt.bindView(this, R.id.photo_progress_poi_review);

    public PoiReviewPhotosAdapter$PoiReviewPhotoViewHolder(View view) {
        super(view);
    }

    public final ImageView getAddPhoto() {
        return (ImageView) addPhoto$delegate.getValue();
    }

    public final TextView getLabel() {
        return (TextView) label$delegate.getValue();
    }

    public final ProgressBar getProgress() {
        return (ProgressBar) progress$delegate.getValue();
    }
}
