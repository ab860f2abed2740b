/*
 * Tile holder for the report photo grid, with lazy handles to four child views: the photo, the
 * add-photo icon, a text label and a progress bar. The getters cast each handle's value to its
 * widget type.
 */
package trucker.feature.report.management.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;

public final class ReportsPhotoAdapter$ReportPhotoViewHolder extends RecyclerView.ViewHolder {

    public final Lazy photo$delegate;
    public final Lazy addPhoto$delegate;
    public final Lazy label$delegate;
    public final Lazy progress$delegate;

    public ReportsPhotoAdapter$ReportPhotoViewHolder(View view) {
        // super(view) runs first, so itemView exists when each bindView call receives this.
        super(Objects.requireNonNull(view));
        this.photo$delegate = ByteStreamsKt.bindView(this, R.id.photo);
        this.addPhoto$delegate = ByteStreamsKt.bindView(this, R.id.add_photo_icon);
        this.label$delegate = ByteStreamsKt.bindView(this, R.id.photo_label);
        this.progress$delegate = ByteStreamsKt.bindView(this, R.id.photo_progress);
    }

    /**
     * The cast happens on every call; if the view under that id is of another type, it throws
     * ClassCastException.
     */
    public final ImageView getAddPhoto() {
        return (ImageView) this.addPhoto$delegate.getValue();
    }

    public final TextView getLabel() {
        return (TextView) this.label$delegate.getValue();
    }

    public final ProgressBar getProgress() {
        return (ProgressBar) this.progress$delegate.getValue();
    }
}
