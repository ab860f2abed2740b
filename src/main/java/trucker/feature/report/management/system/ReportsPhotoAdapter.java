/*
 * Renders the photo tiles of a report detail screen. Each item is one of five photo states, and
 * binding takes a branch per state that sets the progress bar, add-photo icon, image and label,
 * and installs or clears the tile's click listener. Only Done loads an image, through Coil's image
 * loader; the other branches cancel any pending load on the image view. Clicks go through
 * ReportsPhotoTileClickListener with a code per state: 0 for Progress, 1 for AddPhoto, 2 for Done.
 */
package trucker.feature.report.management.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;
import coil.transform.Transformation;
import coil.util.CoilUtils;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;

import trucker.feature.report.management.presentation.ReportsDetailViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.Holders;

public final class ReportsPhotoAdapter extends ListAdapter {

    public final ReportsDetailViewModel viewModel;

    public ReportsPhotoAdapter(ReportsDetailViewModel viewModel) {
        // EqualsDiffCallback is what ListAdapter uses to decide which tiles change when a new list
        // is submitted.
        super(new EqualsDiffCallback());
        this.viewModel = Objects.requireNonNull(viewModel);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportsPhotoAdapter$ReportPhotoViewHolder viewHolder = (ReportsPhotoAdapter$ReportPhotoViewHolder) holder;
        Lazy photo$delegate = viewHolder.photo$delegate;
        // The item is read at the holder's binding adapter position rather than from the position
        // argument.
        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        View itemView = viewHolder.itemView;
        ReportsDetailViewModel.State.Photo photo = (ReportsDetailViewModel.State.Photo) getItem(bindingAdapterPosition);
        // Every branch sets the visibility of the progress bar, icon and label and sets the click
        // listener, because a recycled holder still shows whatever the previous item left there;
        // dropping any of these lets stale state leak into the tile.
        if (photo instanceof ReportsDetailViewModel.State.Photo.Progress) {
            viewHolder.getProgress().setVisibility(View.VISIBLE);
            // ProgressBar.setProgress takes an int, so the state's progress is narrowed with a
            // cast.
            viewHolder.getProgress().setProgress((int) ((ReportsDetailViewModel.State.Photo.Progress) photo).getProgress());
            viewHolder.getAddPhoto().setVisibility(View.GONE);
            // Cancels any Coil request still targeting this image view, so an earlier Done load
            // cannot land in the tile after it has been rebound to another state.
            CoilUtils.dispose((ImageView) photo$delegate.getValue());
            viewHolder.getLabel().setVisibility(View.VISIBLE);
            viewHolder.getLabel().setText(R.string.report_photo_upload);
            // Code 0 marks an uploading tile to ReportsPhotoTileClickListener.
            itemView.setOnClickListener(new ReportsPhotoTileClickListener(this, 0));
        } else if (photo instanceof ReportsDetailViewModel.State.Photo.Placeholder) {
            viewHolder.getProgress().setVisibility(View.GONE);
            viewHolder.getAddPhoto().setVisibility(View.GONE);
            CoilUtils.dispose((ImageView) photo$delegate.getValue());
            ((ImageView) photo$delegate.getValue()).setImageDrawable(null);
            viewHolder.getLabel().setVisibility(View.VISIBLE);
            viewHolder.getLabel().setText(R.string.report_detail_photo);
            // Placeholder tiles take no clicks; the listener is cleared so one from an earlier
            // bind does not remain.
            itemView.setOnClickListener(null);
        } else if (photo instanceof ReportsDetailViewModel.State.Photo.AddPhoto) {
            viewHolder.getProgress().setVisibility(View.GONE);
            viewHolder.getAddPhoto().setVisibility(View.VISIBLE);
            // AddPhoto and Error share the icon view and differ in the drawable: a plus here, a
            // red warning in the Error branch.
            viewHolder.getAddPhoto().setImageResource(R.drawable.ic_plus);
            CoilUtils.dispose((ImageView) photo$delegate.getValue());
            ((ImageView) photo$delegate.getValue()).setImageDrawable(null);
            viewHolder.getLabel().setVisibility(View.VISIBLE);
            viewHolder.getLabel().setText(R.string.report_detail_add_photo);
            // Code 1 is the one the listener maps to the view model's pick-from-gallery use case,
            // so tapping this tile runs that use case.
            itemView.setOnClickListener(new ReportsPhotoTileClickListener(this, 1));
        } else if (photo instanceof ReportsDetailViewModel.State.Photo.Error) {
            viewHolder.getProgress().setVisibility(View.GONE);
            viewHolder.getAddPhoto().setVisibility(View.VISIBLE);
            viewHolder.getAddPhoto().setImageResource(R.drawable.ic_red_warning_16_px);
            CoilUtils.dispose((ImageView) photo$delegate.getValue());
            ((ImageView) photo$delegate.getValue()).setImageDrawable(null);
            viewHolder.getLabel().setVisibility(View.VISIBLE);
            viewHolder.getLabel().setText(R.string.report_photo_uploading_error);
            // Error tiles also take no clicks, clearing any listener left from an earlier bind.
            itemView.setOnClickListener(null);
        } else if (photo instanceof ReportsDetailViewModel.State.Photo.Done) {
            viewHolder.getProgress().setVisibility(View.GONE);
            viewHolder.getAddPhoto().setVisibility(View.GONE);

            // Load the uploaded photo with rounded corners
            ImageView imageView = (ImageView) photo$delegate.getValue();
            String path = ((ReportsDetailViewModel.State.Photo.Done) photo).getPath();
            // The loader is taken from the view's context on each bind. Because the request
            // targets the image view, the loaded image is set there asynchronously, after this
            // method returns.
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder target = new ImageRequest.Builder(imageView.getContext());
            target.data(path);
            target.target(imageView);
            // Radius 8 on each of the four corners, applied to the image before it is shown.
            target.transformations(new Transformation[]{new RoundedCornersTransformation(8.0F, 8.0F, 8.0F, 8.0F)});
            imageLoader.enqueue(target.build());

            // Done is the only state that hides the label.
            viewHolder.getLabel().setVisibility(View.GONE);
            // Code 2 falls to the listener's default branch.
            itemView.setOnClickListener(new ReportsPhotoTileClickListener(this, 2));
        } else {
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getClass() here throws NullPointerException if the inflater is null, acting as a null
        // check.
        inflater.getClass();
        // attachToRoot is false because RecyclerView attaches the tile itself; parent still
        // supplies the layout params.
        return new ReportsPhotoAdapter$ReportPhotoViewHolder(Objects.requireNonNull(inflater.inflate(R.layout.reports_photo_item, parent, false)));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The width is set each time a tile is attached to the window, not when it is created, so
        // recycled tiles get it again on every reattach.
        Holders.setWidthDynamically((ReportsPhotoAdapter$ReportPhotoViewHolder) holder);
    }

}
