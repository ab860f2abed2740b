package trucker.feature.itinerary.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;



import trucker.common.route.model.ItineraryItem$WaypointItem;
import trucker.common.waypoint.presentation.WaypointAddressState;
import trucker.feature.chat.system.ChatAdapter$$ExternalSyntheticLambda2;
import trucker.feature.itinerary.presentation.ItineraryViewModel;
import trucker.feature.itinerary.presentation.ItineraryViewModel$State$Row;
import trucker.feature.itinerary.presentation.ItineraryViewModel$State$Row$ManeuverItem;
import trucker.feature.itinerary.presentation.ItineraryViewModel$State$Row$WaypointItem;
import trucker.library.error.Errors;
import trucker.library.mvvm.system.EqualsDiffCallback;

/**
 * Shows itinerary rows as waypoints or maneuvers. The selectable flag is fixed for the adapter's
 * life, so every waypoint row uses the same layout and holder type.
 */
public final class ItineraryListAdapter extends ListAdapter<ItineraryViewModel$State$Row, RecyclerView$ViewHolder> {
    public final ItineraryViewModel viewModel;
    public final boolean selectable;

    public ItineraryListAdapter(ItineraryViewModel viewModel, boolean selectable) {
        // The object passed here is what ListAdapter uses to compare successive row lists.
        super(new EqualsDiffCallback());
        this.viewModel = viewModel;
        this.selectable = selectable;
    }

    /**
     * The returned view type is a layout resource id, which onCreateViewHolder inflates directly.
     * Waypoints get the skip layout only when the adapter is selectable. Every other row is
     * treated as a maneuver.
     */
    @Override
    public final int getItemViewType(int position) {

        boolean isWaypoint = getItem(position) instanceof ItineraryViewModel$State$Row$WaypointItem;

        if (isWaypoint && this.selectable) {
            return R.layout.itinerary_skip_waypoint_item;
        } else if (isWaypoint) {
            return R.layout.itinerary_waypoint_item;
        } else {
            return R.layout.itinerary_maneuver_item;
        }
    }

    /**
     * Branches in the same order as getItemViewType, so each cast matches the holder created for
     * that row. Every visibility and listener is set on each bind because holders are recycled
     * across rows.
     */
    @Override
    public final void onBindViewHolder(RecyclerView$ViewHolder holder, int position) {
        ItineraryViewModel$State$Row item = getItem(position);
        boolean isWaypoint = item instanceof ItineraryViewModel$State$Row$WaypointItem;
        boolean selectable = this.selectable;
        if (isWaypoint && selectable) {
            final ItineraryListAdapter$SkipWaypointViewHolder skipHolder = (ItineraryListAdapter$SkipWaypointViewHolder) holder;
            final ItineraryViewModel$State$Row$WaypointItem waypointItem = (ItineraryViewModel$State$Row$WaypointItem) item;
            TextView typeView = (TextView) skipHolder.type$delegate.getValue();
            // On the next line the item number is one-based: orderNumber 0 shows as "1".
            typeView.setText(waypointItem.type);
            ((TextView) skipHolder.itemNumber$delegate.getValue()).setText(String.valueOf(waypointItem.rawItem.orderNumber + 1));
            TextView primaryView = (TextView) skipHolder.addressPrimary$delegate.getValue();
            WaypointAddressState address = waypointItem.address;
            String primary = address.primary;
            String secondary = address.secondary;
            primaryView.setText(primary);
            // A null secondary line hides the view (8 is GONE, 0 is VISIBLE). Setting null text
            // still clears text left by a previous row.
            Lazy secondaryLazy = skipHolder.addressSecondary$delegate;
            ((TextView) secondaryLazy.getValue()).setVisibility(secondary == null ? 8 : 0);
            ((TextView) secondaryLazy.getValue()).setText(secondary);
            ((ImageView) skipHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setVisibility(!waypointItem.firstOrLast ? 0 : 8);
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The skip button is hidden on the first and last waypoint and disabled when
                    // canBeSkipped is false. A click passes the raw item's value, not the list
                    // position.
                    ItineraryViewModel itineraryViewModel = ItineraryListAdapter.this.viewModel;
                    ItineraryItem$WaypointItem rawItem = waypointItem.rawItem;
                    itineraryViewModel.skipWaypoint.invoke(rawItem.value);
                }
            });
            ((Button) skipHolder.skipWaypoint$delegate.getValue()).setEnabled(waypointItem.canBeSkipped);
            // Tapping anywhere on the row sends the waypoint's coordinate to the view model.
            skipHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItineraryListAdapter.this.viewModel.onItem(waypointItem.coordinate);
                }
            });
            return;
        }
        if (isWaypoint) {
            final ItineraryListAdapter$WaypointViewHolder waypointHolder = (ItineraryListAdapter$WaypointViewHolder) holder;
            final ItineraryViewModel$State$Row$WaypointItem waypointItem = (ItineraryViewModel$State$Row$WaypointItem) item;
            TextView typeView = (TextView) waypointHolder.type$delegate.getValue();
            typeView.setText(waypointItem.type);
            ((TextView) waypointHolder.itemNumber$delegate.getValue()).setText(String.valueOf(waypointItem.rawItem.orderNumber + 1));
            TextView primaryView = (TextView) waypointHolder.addressPrimary$delegate.getValue();
            WaypointAddressState address = waypointItem.address;
            String primary = address.primary;
            String secondary = address.secondary;
            primaryView.setText(primary);
            Lazy secondaryLazy = waypointHolder.addressSecondary$delegate;
            ((TextView) secondaryLazy.getValue()).setVisibility(secondary == null ? 8 : 0);
            ((TextView) secondaryLazy.getValue()).setText(secondary);
            ((ImageView) waypointHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            if (selectable) {
                waypointHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ItineraryListAdapter.this.viewModel.onItem(waypointItem.coordinate);
                    }
                });
            }
            return;
        }
        // Direction is hidden when null, while distance is always made visible again.
        if (item instanceof ItineraryViewModel$State$Row$ManeuverItem) {
            ItineraryListAdapter$ManeuverViewHolder maneuverHolder = (ItineraryListAdapter$ManeuverViewHolder) holder;
            final ItineraryViewModel$State$Row$ManeuverItem maneuverItem = (ItineraryViewModel$State$Row$ManeuverItem) item;
            ((ImageView) maneuverHolder.icon$delegate.getValue()).setImageResource(maneuverItem.icon);
            TextView descriptionView = (TextView) maneuverHolder.description$delegate.getValue();
            descriptionView.setText(maneuverItem.description);
            TextView directionView = (TextView) maneuverHolder.direction$delegate.getValue();
            Lazy directionLazy = maneuverHolder.direction$delegate;
            String direction = maneuverItem.direction;
            directionView.setVisibility(direction == null ? 8 : 0);
            ((TextView) directionLazy.getValue()).setText(direction);
            ((TextView) maneuverHolder.distance$delegate.getValue()).setVisibility(0);
            ((TextView) maneuverHolder.distance$delegate.getValue()).setText(maneuverItem.distance);
            ((ImageView) maneuverHolder.chevron$delegate.getValue()).setVisibility(selectable ? 0 : 8);
            // Maneuver rows get a click listener only when the adapter is selectable.
            if (selectable) {
                maneuverHolder.itemView.setOnClickListener(new ChatAdapter$$ExternalSyntheticLambda2(13, this, maneuverItem));
            }
        }
    }

    @Override
    public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.itinerary_waypoint_item) {
            View inflate = inflater.inflate(viewType, parent, false);
            return new ItineraryListAdapter$WaypointViewHolder(inflate);
        }
        if (viewType == R.layout.itinerary_skip_waypoint_item) {
            View inflate2 = inflater.inflate(viewType, parent, false);
            return new ItineraryListAdapter$SkipWaypointViewHolder(inflate2);
        }
        if (viewType == R.layout.itinerary_maneuver_item) {
            View inflate3 = inflater.inflate(viewType, parent, false);
            return new ItineraryListAdapter$ManeuverViewHolder(inflate3);
        }
        // Only the three layout ids returned by getItemViewType are handled. Any other view type
        // ends here.
        Errors.illegalArgument("Unknown view type: " + viewType);
        return null;
    }
}
