/*
 * Feeds route warning rows into a RecyclerView. The list adapter keeps the current rows and uses
 * the supplied diff callback to work out changes when a new list is submitted. onCreateViewHolder
 * inflates one row layout per holder, and onBindViewHolder copies a row's icon, text, extra detail
 * and distance into that holder's four views.
 */
package trucker.feature.guidance.alert.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;

import trucker.library.mvvm.system.TextViews;

import trucker.library.mvvm.system.EqualsDiffCallback;

import trucker.feature.guidance.alert.presentation.RouteWarningViewModel;

public final class RouteWarningAdapter
        extends ListAdapter<RouteWarningViewModel.State.Row, RouteWarningAdapter.RouteWarningViewHolder> {

    /**
     * The callback decides which rows count as the same, and which are unchanged, between two
     * submitted lists.
     */
    public RouteWarningAdapter(EqualsDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RouteWarningViewHolder holder, int position) {
        // Reads from the list most recently submitted to the adapter.
        RouteWarningViewModel.State.Row item = getItem(position);
        ((ImageView) holder.icon$delegate.getValue()).setImageResource(item.icon);
        TextViews.setTextText((TextView) holder.title$delegate.getValue(), item.text);
        TextViews.setTextOrGone((TextView) holder.additional$delegate.getValue(), item.additionalDetail);
        TextViews.setTextOrGone((TextView) holder.distance$delegate.getValue(), item.distance);
    }

    @Override
    public final RouteWarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteWarningViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.route_warning_item, parent, false));
    }

    public static final class RouteWarningViewHolder extends RecyclerView.ViewHolder {
        public final Lazy icon$delegate = ViewBindings.bindView(this, R.id.icon);
        public final Lazy title$delegate = ViewBindings.bindView(this, R.id.title);
        public final Lazy additional$delegate = ViewBindings.bindView(this, R.id.additional);
        public final Lazy distance$delegate = ViewBindings.bindView(this, R.id.distance);

        public RouteWarningViewHolder(View view) {
            super(view);
        }
    }
}
