/*
 * Renders MapContentViewModel.State.Row items in a RecyclerView for two row kinds, Restriction and
 * TrafficInfo. getItemViewType maps each row class to a layout resource id. onCreateViewHolder
 * inflates that same id and picks the matching nested holder. onBindViewHolder then casts the
 * holder back by the row's class and fills its views. Because the layout id serves as the view
 * type, all three methods must keep the same row-to-layout pairing. Item comparison is left to the
 * EqualsDiffCallback given to the constructor.
 */
package trucker.feature.map.content.system;

import trucker.feature.map.content.presentation.MapContentViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import com.truckersreport.hammer.R;
import kotlin.Lazy;
import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.TextViews;
import trucker.library.mvvm.system.ViewBindings;

public final class MapContentListAdapter extends ListAdapter {
    /**
     * The differ goes straight to ListAdapter, which uses it to compare the old and new lists when
     * a list is submitted.
     */
    public MapContentListAdapter(EqualsDiffCallback differ) {
        super(differ);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        MapContentViewModel.State.Row item = (MapContentViewModel.State.Row) getItem(position);
        if (item instanceof MapContentViewModel.State.Row.Restriction) {
            return R.layout.restriction_view;
        }
        if (item instanceof MapContentViewModel.State.Row.TrafficInfo) {
            return R.layout.traffic_info_view;
        }
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts below rely on the pairing in getItemViewType and onCreateViewHolder: a
        // Restriction row gets a RestrictionItemViewHolder, and a TrafficInfo row gets a
        // TrafficInfoItemViewHolder.
        MapContentViewModel.State.Row item = (MapContentViewModel.State.Row) getItem(position);
        if (item instanceof MapContentViewModel.State.Row.Restriction) {
            MapContentListAdapter.RestrictionItemViewHolder restrictionHolder = (MapContentListAdapter.RestrictionItemViewHolder) viewHolder;
            MapContentViewModel.State.Row.Restriction restriction = (MapContentViewModel.State.Row.Restriction) item;
            ImageView icon = (ImageView) restrictionHolder.icon$delegate.getValue();
            Object data = restriction.getIcon();
            // The icon loads asynchronously through Coil's shared ImageLoader for the view's
            // context. The request targets the ImageView, so the image is set when loading
            // finishes rather than during binding.
            ImageLoader imageLoader = Coil.imageLoader(icon.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(icon.getContext());
            // getIcon() is passed as untyped data, so its concrete type is whatever Coil's request
            // builder accepts.
            requestBuilder.data(data);
            requestBuilder.target(icon);
            imageLoader.enqueue(requestBuilder.build());
            TextViews.setTextText((TextView) restrictionHolder.description$delegate.getValue(), restriction.getDescription());
            return;
        }
        if (item instanceof MapContentViewModel.State.Row.TrafficInfo) {
            // Unlike the restriction icon, this icon is an int drawable resource, set at once with
            // setImageResource without going through Coil.
            MapContentListAdapter.TrafficInfoItemViewHolder trafficInfoHolder = (MapContentListAdapter.TrafficInfoItemViewHolder) viewHolder;
            MapContentViewModel.State.Row.TrafficInfo trafficInfo = (MapContentViewModel.State.Row.TrafficInfo) item;
            ((ImageView) trafficInfoHolder.icon$delegate.getValue()).setImageResource(trafficInfo.getIcon());
            // The title view shows the row's type; description and impact fill the remaining two
            // text views.
            TextViews.setTextText((TextView) trafficInfoHolder.title$delegate.getValue(), trafficInfo.getType());
            TextViews.setTextText((TextView) trafficInfoHolder.description$delegate.getValue(), trafficInfo.getDescription());
            TextViews.setTextText((TextView) trafficInfoHolder.impact$delegate.getValue(), trafficInfo.getImpact());
            return;
        }
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself. parent is
        // still passed so its layout parameters apply to the inflated root.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // getClass() throws NullPointerException if inflate returned null.
        view.getClass();
        // viewType is the id from getItemViewType, so each check compares against the resource
        // just inflated.
        if (viewType == R.layout.restriction_view) {
            return new MapContentListAdapter.RestrictionItemViewHolder(view);
        }
        if (viewType == R.layout.traffic_info_view) {
            return new MapContentListAdapter.TrafficInfoItemViewHolder(view);
        }
        // Any other viewType is passed to Errors.illegalArgument with the value in the message.
        // The null return is reached only if that call returns.
        Errors.illegalArgument("Unknown view type: " + viewType);
        return null;
    }

    /**
     * Holder for restriction rows. Its two Lazy fields come from ViewBindings.bindView with the
     * item view's ids and are read with getValue() in onBindViewHolder.
     */
    public static final class RestrictionItemViewHolder extends RecyclerView.ViewHolder {
        public final Lazy icon$delegate;
        public final Lazy description$delegate;

        public RestrictionItemViewHolder(View view) {
            super(view);
            this.icon$delegate = ViewBindings.bindView(this, R.id.restriction_info_icon);
            this.description$delegate = ViewBindings.bindView(this, R.id.restriction_info_description);
        }
    }

    /**
     * Holder for traffic info rows. It has Lazy bindings for icon, title, description and impact,
     * all read with getValue() when a TrafficInfo row is bound.
     */
    public static final class TrafficInfoItemViewHolder extends RecyclerView.ViewHolder {
        public final Lazy icon$delegate;
        public final Lazy title$delegate;
        public final Lazy description$delegate;
        public final Lazy impact$delegate;

        public TrafficInfoItemViewHolder(View view) {
            super(view);
            this.icon$delegate = ViewBindings.bindView(this, R.id.traffic_info_icon);
            this.title$delegate = ViewBindings.bindView(this, R.id.traffic_info_title);
            this.description$delegate = ViewBindings.bindView(this, R.id.traffic_info_description);
            this.impact$delegate = ViewBindings.bindView(this, R.id.traffic_info_impact);
        }
    }
}
