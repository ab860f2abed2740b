/*
 * Shows one row of lane arrow icons per Arrow in a RecyclerView list. Each item view holds fifteen
 * image views: fourteen turn shapes and an unknown marker. On bind, every shape is styled from
 * that lane's LaneStatus for the shape and the arrow's trucksAccess flag through the shared
 * process helper. Holders fetch their image views through lazy references that are read on each
 * bind.
 */
package trucker.feature.guidance.settings.system;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;

import trucker.library.mvvm.system.EqualsDiffCallback;

import trucker.feature.guidance.settings.model.LaneDirection;
import trucker.feature.guidance.settings.model.LaneStatus;
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel.State.Arrow;

public final class LaneGuidanceAdapter extends ListAdapter<Arrow, LaneGuidanceAdapter.ArrowViewHolder> {
    /**
     * Applies one shape's status to its icon by setting tint, elevation and visibility together,
     * so a recycled view never keeps styling from an earlier item.
     */
    public static void process(@NonNull ImageView imageView,
                               @NonNull LaneStatus status,
                               boolean trucksAccess) {
        // A shape counts as recommended only when trucks may use the lane and the status is
        // OnRoute, for example OnRoute with trucksAccess false still gets the normal tint.
        final boolean laneOnRoute = trucksAccess
                && status == LaneStatus.OnRoute;

        final int tint = laneOnRoute ? R.color.laneRecommended : R.color.laneNormal;
        // Recommended shapes are raised by one unit of elevation and all others sit flat.
        final float elevation = laneOnRoute ? 1.0f : 0.0f;

        imageView.setImageTintList(ColorStateList.valueOf(imageView.getContext().getColor(tint)));
        imageView.setElevation(elevation);
        // None uses INVISIBLE rather than GONE, so the icon keeps its space in the layout even
        // when hidden.
        imageView.setVisibility(status == LaneStatus.None ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    @Override
    public ArrowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates without attaching to the parent because RecyclerView attaches item views
        // itself.
        final View view = Objects.requireNonNull(inflater.inflate(R.layout.lane_guidance_item, parent, false));
        return new ArrowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrowViewHolder holder, int position) {
        // Looks up the Arrow for this position from the list last submitted to the ListAdapter.
        final Arrow arrow = getItem(position);
        final LaneDirection direction = arrow.direction;
        final boolean trucksAccess = arrow.trucksAccess;

        // The unknown marker is shown or removed from the layout by the direction's unknown flag
        // alone, with no tint or elevation change.
        holder.unknown$delegate.getValue().setVisibility(direction.unknown ? View.VISIBLE : View.GONE);

        // Every shape is set on every bind, because holders are reused and any view left untouched
        // would keep the previous lane's state.
        process(holder.straight$delegate.getValue(), direction.straight, trucksAccess);
        process(holder.slightlyLeft$delegate.getValue(), direction.slightlyLeft, trucksAccess);
        process(holder.quiteLeft$delegate.getValue(), direction.quiteLeft, trucksAccess);
        process(holder.hardLeft$delegate.getValue(), direction.hardLeft, trucksAccess);
        process(holder.uTurnLeft$delegate.getValue(), direction.uTurnLeft, trucksAccess);
        process(holder.slightlyRight$delegate.getValue(), direction.slightlyRight, trucksAccess);
        process(holder.quiteRight$delegate.getValue(), direction.quiteRight, trucksAccess);
        process(holder.hardRight$delegate.getValue(), direction.hardRight, trucksAccess);
        process(holder.uTurnRight$delegate.getValue(), direction.uTurnRight, trucksAccess);
        process(holder.mergeRight$delegate.getValue(), direction.mergeRight, trucksAccess);
        process(holder.mergeLeft$delegate.getValue(), direction.mergeLeft, trucksAccess);
        // The merge view is driven by the direction's mergeLanes field.
        process(holder.merge$delegate.getValue(), direction.mergeLanes, trucksAccess);
        process(holder.secondRight$delegate.getValue(), direction.secondRight, trucksAccess);
        process(holder.secondLeft$delegate.getValue(), direction.secondLeft, trucksAccess);
    }

    public LaneGuidanceAdapter(@NonNull EqualsDiffCallback callback) {
        // Passes the callback straight to ListAdapter.
        super(callback);
    }

    /**
     * Keeps one lazy reference per icon in the item layout, each tied to its view id when the
     * holder is built.
     */
    public static final class ArrowViewHolder extends RecyclerView.ViewHolder {
        public final Lazy<ImageView> unknown$delegate;
        public final Lazy<ImageView> straight$delegate;
        public final Lazy<ImageView> quiteLeft$delegate;
        public final Lazy<ImageView> quiteRight$delegate;
        public final Lazy<ImageView> slightlyLeft$delegate;
        public final Lazy<ImageView> slightlyRight$delegate;
        public final Lazy<ImageView> hardLeft$delegate;
        public final Lazy<ImageView> hardRight$delegate;
        public final Lazy<ImageView> uTurnLeft$delegate;
        public final Lazy<ImageView> uTurnRight$delegate;
        public final Lazy<ImageView> secondLeft$delegate;
        public final Lazy<ImageView> secondRight$delegate;
        public final Lazy<ImageView> mergeLeft$delegate;
        public final Lazy<ImageView> mergeRight$delegate;
        public final Lazy<ImageView> merge$delegate;

        public ArrowViewHolder(@NonNull View view) {
            super(view);
            // Each bindView call returns a Lazy, and the image view is only reached through
            // getValue in onBindViewHolder.
            this.unknown$delegate = ViewBindings.bindView(this, R.id.unknown);
            this.straight$delegate = ViewBindings.bindView(this, R.id.straight);
            this.quiteLeft$delegate = ViewBindings.bindView(this, R.id.quiteLeft);
            this.quiteRight$delegate = ViewBindings.bindView(this, R.id.quiteRight);
            this.slightlyLeft$delegate = ViewBindings.bindView(this, R.id.slightlyLeft);
            this.slightlyRight$delegate = ViewBindings.bindView(this, R.id.slightlyRight);
            this.hardLeft$delegate = ViewBindings.bindView(this, R.id.hardLeft);
            this.hardRight$delegate = ViewBindings.bindView(this, R.id.hardRight);
            this.uTurnLeft$delegate = ViewBindings.bindView(this, R.id.uTurnLeft);
            this.uTurnRight$delegate = ViewBindings.bindView(this, R.id.uTurnRight);
            this.secondLeft$delegate = ViewBindings.bindView(this, R.id.secondLeft);
            this.secondRight$delegate = ViewBindings.bindView(this, R.id.secondRight);
            this.mergeLeft$delegate = ViewBindings.bindView(this, R.id.mergeLeft);
            this.mergeRight$delegate = ViewBindings.bindView(this, R.id.mergeRight);
            this.merge$delegate = ViewBindings.bindView(this, R.id.merge);
        }
    }
}
