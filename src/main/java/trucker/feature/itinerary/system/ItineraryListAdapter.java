/*
 * Shows the rows of an ItineraryViewModel in a RecyclerView, as either waypoint rows or maneuver
 * rows. getItemViewType picks a layout resource id from the row class and the selectable flag.
 * onCreateViewHolder inflates that same id and wraps it in the matching nested holder, and
 * onBindViewHolder uses the same test to cast the holder and fill its views. Clicks go back to the
 * view model: row taps call onItem with the row's coordinate, and the skip button passes the raw
 * waypoint value to the view model's skip function. Row lists given to the ListAdapter base class
 * are diffed with EqualsDiffCallback.
 */
package trucker.feature.itinerary.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;



import trucker.common.route.model.ItineraryItem;
import trucker.common.waypoint.presentation.WaypointAddressState;
import trucker.feature.itinerary.presentation.ItineraryViewModel;
import trucker.library.error.Errors;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.ViewBindings;

/**
 * Rows are ItineraryViewModel.State.Row values. Holders are typed as the base ViewHolder because
 * three different holder classes are created.
 */
public final class ItineraryListAdapter extends ListAdapter<ItineraryViewModel.State.Row, RecyclerView.ViewHolder> {
    /**
     * Receives every click callback that onBindViewHolder sets up.
     */
    public final ItineraryViewModel viewModel;
    /**
     * Final and set at construction. It decides whether waypoints use the skip-button layout and
     * whether chevrons show and taps are handled, so a list that needs the other mode needs a new
     * adapter.
     */
    public final boolean selectable;

    public ItineraryListAdapter(ItineraryViewModel viewModel, boolean selectable) {
        // Row lists submitted to this adapter are compared through EqualsDiffCallback.
        super(new EqualsDiffCallback<ItineraryViewModel.State.Row>());
        this.viewModel = viewModel;
        this.selectable = selectable;
    }

    /**
     * Returns a layout resource id as the view type, so onCreateViewHolder can inflate the type
     * directly. For example, a WaypointItem with selectable true gives
     * itinerary_skip_waypoint_item, and any row that is not a WaypointItem gives
     * itinerary_maneuver_item.
     */
    @Override
    public final int getItemViewType(int position) {

        boolean isWaypoint = getItem(position) instanceof ItineraryViewModel.State.Row.WaypointItem;

        if (isWaypoint && this.selectable) {
            return R.layout.itinerary_skip_waypoint_item;
        } else if (isWaypoint) {
            return R.layout.itinerary_waypoint_item;
        } else {
            return R.layout.itinerary_maneuver_item;
        }
    }

    /**
     * Must test the row exactly as getItemViewType does, because each cast below expects the
     * holder created for that layout. If the two tests differ, a cast would throw
     * ClassCastException.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItineraryViewModel.State.Row item = getItem(position);
        boolean isWaypoint = item instanceof ItineraryViewModel.State.Row.WaypointItem;
        boolean selectable = this.selectable;
        if (isWaypoint && selectable) {
            final SkipWaypointViewHolder skipHolder = (SkipWaypointViewHolder) holder;
            final ItineraryViewModel.State.Row.WaypointItem waypointItem = (ItineraryViewModel.State.Row.WaypointItem) item;
            TextView typeView = (TextView) skipHolder.type$delegate.getValue();
            // Sets the type label, then the number. The order number is shown one-based, so an
            // order number of 0 is displayed as "1".
            typeView.setText(waypointItem.getType());
            ((TextView) skipHolder.itemNumber$delegate.getValue()).setText(String.valueOf(waypointItem.getRawItem().getOrderNumber() + 1));
            TextView primaryView = (TextView) skipHolder.addressPrimary$delegate.getValue();
            WaypointAddressState address = waypointItem.getAddress();
            String primary = address.getPrimary();
            String secondary = address.getSecondary();
            primaryView.setText(primary);
            // The secondary address line is hidden (8, View.GONE) when it is null and shown (0,
            // View.VISIBLE) otherwise. Visibility is set on every bind so that a recycled holder
            // does not keep the state of a row it showed earlier.
            Lazy secondaryLazy = skipHolder.addressSecondary$delegate;
            ((TextView) secondaryLazy.getValue()).setVisibility(secondary == null ? 8 : 0);
            ((TextView) secondaryLazy.getValue()).setText(secondary);
            ((ImageView) skipHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setVisibility(!waypointItem.getFirstOrLast() ? 0 : 8);
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reads the view model and the raw item when the click happens. The skip
                    // function receives the raw item's value, not the display row.
                    ItineraryViewModel itineraryViewModel = ItineraryListAdapter.this.viewModel;
                    ItineraryItem.WaypointItem rawItem = waypointItem.getRawItem();
                    itineraryViewModel.getSkipWaypoint().invoke(rawItem.getValue());
                }
            });
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setEnabled(waypointItem.getCanBeSkipped());
            // A tap anywhere on the row reports the waypoint's coordinate. setOnClickListener
            // replaces any listener left from an earlier bind of this recycled holder.
            skipHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItineraryListAdapter.this.viewModel.onItem(waypointItem.getCoordinate());
                }
            });
            return;
        }
        // Reached only for waypoint rows when selectable is false, so the chevron below is set to
        // GONE.
        if (isWaypoint) {
            final WaypointViewHolder waypointHolder = (WaypointViewHolder) holder;
            final ItineraryViewModel.State.Row.WaypointItem waypointItem = (ItineraryViewModel.State.Row.WaypointItem) item;
            TextView typeView = (TextView) waypointHolder.type$delegate.getValue();
            typeView.setText(waypointItem.getType());
            ((TextView) waypointHolder.itemNumber$delegate.getValue()).setText(String.valueOf(waypointItem.getRawItem().getOrderNumber() + 1));
            TextView primaryView = (TextView) waypointHolder.addressPrimary$delegate.getValue();
            WaypointAddressState address = waypointItem.getAddress();
            String primary = address.getPrimary();
            String secondary = address.getSecondary();
            primaryView.setText(primary);
            Lazy secondaryLazy = waypointHolder.addressSecondary$delegate;
            ((TextView) secondaryLazy.getValue()).setVisibility(secondary == null ? 8 : 0);
            ((TextView) secondaryLazy.getValue()).setText(secondary);
            ((ImageView) waypointHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            if (selectable) {
                waypointHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ItineraryListAdapter.this.viewModel.onItem(waypointItem.getCoordinate());
                    }
                });
            }
            return;
        }
        // Maneuver rows. A row that is neither a WaypointItem nor a ManeuverItem matches no
        // branch, and its holder is left as it was.
        if (item instanceof ItineraryViewModel.State.Row.ManeuverItem) {
            ManeuverViewHolder maneuverHolder = (ManeuverViewHolder) holder;
            final ItineraryViewModel.State.Row.ManeuverItem maneuverItem = (ItineraryViewModel.State.Row.ManeuverItem) item;
            ((ImageView) maneuverHolder.icon$delegate.getValue()).setImageResource(maneuverItem.getIcon());
            TextView descriptionView = (TextView) maneuverHolder.description$delegate.getValue();
            descriptionView.setText(maneuverItem.getDescription());
            TextView directionView = (TextView) maneuverHolder.direction$delegate.getValue();
            Lazy directionLazy = maneuverHolder.direction$delegate;
            String direction = maneuverItem.getDirection();
            // The direction line is hidden when the maneuver has no direction, and its text is set
            // either way.
            directionView.setVisibility(direction == null ? 8 : 0);
            ((TextView) directionLazy.getValue()).setText(direction);
            ((TextView) maneuverHolder.distance$delegate.getValue()).setVisibility(0);
            ((TextView) maneuverHolder.distance$delegate.getValue()).setText(maneuverItem.getDistance());
            ((ImageView) maneuverHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            // Only selectable lists react to taps on maneuver rows, which matches the chevron
            // shown above. A tap passes the maneuver's coordinate to onItem.
            if (selectable) {
                maneuverHolder.itemView.setOnClickListener(view -> viewModel.onItem(maneuverItem.getCoordinate()));
            }
        }
    }

    /**
     * viewType is the layout id returned by getItemViewType, so it is inflated as it is. Each
     * branch pairs a layout with the holder whose bound view ids that layout holds.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.itinerary_waypoint_item) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so that the layout parameters of the row's root view are applied.
            View inflate = inflater.inflate(viewType, parent, false);
            return new WaypointViewHolder(inflate);
        }
        if (viewType == R.layout.itinerary_skip_waypoint_item) {
            View inflate2 = inflater.inflate(viewType, parent, false);
            return new SkipWaypointViewHolder(inflate2);
        }
        if (viewType == R.layout.itinerary_maneuver_item) {
            View inflate3 = inflater.inflate(viewType, parent, false);
            return new ManeuverViewHolder(inflate3);
        }
        // Any view type other than the three layouts goes to Errors.illegalArgument, with the
        // value in the message.
        Errors.illegalArgument("Unknown view type: " + viewType);
        return null;
    }

    /**
     * The nested holders bind views through ViewBindings.bindView. Each field is a kotlin.Lazy
     * that onBindViewHolder reads with getValue.
     */
    public static final class ManeuverViewHolder extends RecyclerView.ViewHolder {
        public final Lazy icon$delegate = ViewBindings.bindView(this, R.id.item_icon);
        public final Lazy description$delegate = ViewBindings.bindView(this, R.id.item_description);
        public final Lazy direction$delegate = ViewBindings.bindView(this, R.id.item_direction);
        public final Lazy distance$delegate = ViewBindings.bindView(this, R.id.item_distance);
        public final Lazy chevron$delegate = ViewBindings.bindView(this, R.id.item_chevron);

        public ManeuverViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Used for waypoint rows when the adapter is selectable; it adds the skip_waypoint button to
     * the waypoint fields.
     */
    public static final class SkipWaypointViewHolder extends RecyclerView.ViewHolder {
        /**
         * The order number is written into the view with id item_icon, not into a view with a
         * separate number id.
         */
        public final Lazy itemNumber$delegate = ViewBindings.bindView(this, R.id.item_icon);
        public final Lazy type$delegate = ViewBindings.bindView(this, R.id.item_type);
        public final Lazy addressPrimary$delegate = ViewBindings.bindView(this, R.id.item_address_primary);
        public final Lazy addressSecondary$delegate = ViewBindings.bindView(this, R.id.item_address_secondary);
        public final Lazy chevron$delegate = ViewBindings.bindView(this, R.id.item_chevron);
        public final Lazy skipWaypoint$delegate = ViewBindings.bindView(this, R.id.skip_waypoint);

        public SkipWaypointViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Used for waypoint rows when the adapter is not selectable; it has no skip button.
     */
    public static final class WaypointViewHolder extends RecyclerView.ViewHolder {
        public final Lazy itemNumber$delegate = ViewBindings.bindView(this, R.id.item_icon);
        public final Lazy type$delegate = ViewBindings.bindView(this, R.id.item_type);
        public final Lazy addressPrimary$delegate = ViewBindings.bindView(this, R.id.item_address_primary);
        public final Lazy addressSecondary$delegate = ViewBindings.bindView(this, R.id.item_address_secondary);
        public final Lazy chevron$delegate = ViewBindings.bindView(this, R.id.item_chevron);

        public WaypointViewHolder(View view) {
            super(view);
        }
    }
}
