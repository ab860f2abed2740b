/*
 * Shows the photos of a review being created in a RecyclerView, one cell per
 * PoiReviewCreateViewModel.State.Photo. Binding picks a cell state by the item's subtype: upload
 * progress, placeholder, add-photo button, upload error, or a finished photo loaded from its path
 * with Coil. Only the add-photo cell gets a click listener, which calls the view model's
 * selectPhoto use case. Every other branch clears the listener, and all but Done cancel and clear
 * the image, so a recycled cell keeps nothing from its previous item. Items are diffed by
 * EqualsDiffCallback and carry stable ids from Photo.getId.
 */
package trucker.feature.poi.reviews.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;
import coil.util.CoilUtils;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import kotlin.Lazy;

import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.Holders;
import trucker.library.mvvm.system.UseCases;
import trucker.library.mvvm.system.ViewBindings;

public final class PoiReviewPhotosAdapter extends ListAdapter<PoiReviewCreateViewModel.State.Photo, RecyclerView.ViewHolder> {
    /**
     * Read only inside the add-photo click listener, at the moment of the click.
     */
    public final PoiReviewCreateViewModel viewModel;

    public PoiReviewPhotosAdapter(PoiReviewCreateViewModel viewModel) {
        super(new EqualsDiffCallback<>());
        this.viewModel = viewModel;
        // Stable ids let RecyclerView match cells across list updates through getItemId, so each
        // Photo in the list must return a distinct getId.
        setHasStableIds(true);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PoiReviewPhotoViewHolder poiReviewPhotoViewHolder = (PoiReviewPhotoViewHolder) viewHolder;
        Lazy photo = poiReviewPhotoViewHolder.photo$delegate;
        // The item is looked up by the holder's binding position rather than by the position
        // argument i.
        int bindingAdapterPosition = poiReviewPhotoViewHolder.getBindingAdapterPosition();
        View itemView = poiReviewPhotoViewHolder.itemView;
        PoiReviewCreateViewModel.State.Photo item = getItem(bindingAdapterPosition);
        if (item instanceof PoiReviewCreateViewModel.State.Photo.Progress) {
            poiReviewPhotoViewHolder.getProgress().setVisibility(0);
            poiReviewPhotoViewHolder.getProgress().setIndeterminate(false);
            // The value is narrowed to int with a plain cast, and the bar's maximum is not set
            // here, so the range comes from the layout or from ProgressBar's default of 100.
            poiReviewPhotoViewHolder.getProgress().setProgress((int) ((PoiReviewCreateViewModel.State.Photo.Progress) item).getProgress());
            poiReviewPhotoViewHolder.getAddPhoto().setVisibility(8);
            // Cancels any Coil request still loading into this recycled view, such as one started
            // by an earlier Done bind, so it cannot land after the cell switches to upload
            // progress; the drawable is then cleared.
            CoilUtils.dispose((ImageView) photo.getValue());
            ((ImageView) photo.getValue()).setImageDrawable(null);
            poiReviewPhotoViewHolder.getLabel().setVisibility(0);
            poiReviewPhotoViewHolder.getLabel().setText(R.string.report_photo_upload);
            // The listener is reset in each non-add branch because the holder may have been bound
            // to an add-photo item before.
            itemView.setOnClickListener(null);
        } else if (item instanceof PoiReviewCreateViewModel.State.Photo.Placeholder) {
            poiReviewPhotoViewHolder.getProgress().setVisibility(8);
            poiReviewPhotoViewHolder.getAddPhoto().setVisibility(8);
            CoilUtils.dispose((ImageView) photo.getValue());
            ((ImageView) photo.getValue()).setImageDrawable(null);
            poiReviewPhotoViewHolder.getLabel().setVisibility(0);
            poiReviewPhotoViewHolder.getLabel().setText(R.string.report_detail_photo);
            itemView.setOnClickListener(null);
        } else if (item instanceof PoiReviewCreateViewModel.State.Photo.AddPhoto) {
            poiReviewPhotoViewHolder.getProgress().setVisibility(8);
            poiReviewPhotoViewHolder.getAddPhoto().setVisibility(0);
            poiReviewPhotoViewHolder.getAddPhoto().setImageResource(R.drawable.ic_plus);
            CoilUtils.dispose((ImageView) photo.getValue());
            ((ImageView) photo.getValue()).setImageDrawable(null);
            poiReviewPhotoViewHolder.getLabel().setVisibility(0);
            poiReviewPhotoViewHolder.getLabel().setText(R.string.report_detail_add_photo);
            // Clicking the add cell runs the view model's selectPhoto use case through
            // UseCases.invoke.
            itemView.setOnClickListener(v -> UseCases.invoke(this.viewModel.getSelectPhoto()));
        } else if (item instanceof PoiReviewCreateViewModel.State.Photo.Error) {
            poiReviewPhotoViewHolder.getProgress().setVisibility(8);
            poiReviewPhotoViewHolder.getAddPhoto().setVisibility(0);
            // The icon view is shared with the add state, so its drawable is set on every bind;
            // here it shows the red warning and the cell takes no clicks.
            poiReviewPhotoViewHolder.getAddPhoto().setImageResource(R.drawable.ic_red_warning_16_px);
            CoilUtils.dispose((ImageView) photo.getValue());
            ((ImageView) photo.getValue()).setImageDrawable(null);
            poiReviewPhotoViewHolder.getLabel().setVisibility(0);
            poiReviewPhotoViewHolder.getLabel().setText(R.string.report_photo_uploading_error);
            itemView.setOnClickListener(null);
        } else if (item instanceof PoiReviewCreateViewModel.State.Photo.Done) {
            poiReviewPhotoViewHolder.getProgress().setVisibility(8);
            poiReviewPhotoViewHolder.getAddPhoto().setVisibility(8);
            ImageView photoView = (ImageView) photo.getValue();
            String path = ((PoiReviewCreateViewModel.State.Photo.Done) item).getPath();
            ImageLoader loader = Coil.imageLoader(photoView.getContext());
            // Coil loads the path asynchronously into the photo view through the shared loader for
            // the view's context, rounding all four corners with a radius of 8.
            ImageRequest request = new ImageRequest.Builder(photoView.getContext())
                    .data(path)
                    .target(photoView)
                    .transformations(new RoundedCornersTransformation(8.0f, 8.0f, 8.0f, 8.0f))
                    .build();
            loader.enqueue(request);
            // A finished photo shows only the image: label, progress bar and icon are all gone.
            poiReviewPhotoViewHolder.getLabel().setVisibility(8);
            itemView.setOnClickListener(null);
        } else {
            // Reached only for a null item or a Photo subtype that none of the branches above
            // matches.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the cell itself, while
        // the parent still supplies layout params.
        return new PoiReviewPhotoViewHolder(inflater.inflate(R.layout.poi_review_photo_item, parent, false));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        PoiReviewPhotoViewHolder poiReviewPhotoViewHolder = (PoiReviewPhotoViewHolder) viewHolder;
        // Holders.setWidthDynamically runs each time a cell is attached, not once at creation.
        Holders.setWidthDynamically(poiReviewPhotoViewHolder);
    }

    @Override
    public final long getItemId(int i) {
        // Supplies the stable id enabled in the constructor; two photos with the same getId would
        // be treated as one cell.
        return getItem(i).getId();
    }

    public static final class PoiReviewPhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The photo view has no typed getter; onBindViewHolder reads this Lazy and casts its value
         * to ImageView.
         */
        public final Lazy photo$delegate = ViewBindings.bindView(this, R.id.photo_poi_review);
        public final Lazy addPhoto$delegate = ViewBindings.bindView(this, R.id.add_photo_icon_poi_review);
        public final Lazy label$delegate = ViewBindings.bindView(this, R.id.photo_label_poi_review);
        public final Lazy progress$delegate = ViewBindings.bindView(this, R.id.photo_progress_poi_review);

        public PoiReviewPhotoViewHolder(View view) {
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
}
