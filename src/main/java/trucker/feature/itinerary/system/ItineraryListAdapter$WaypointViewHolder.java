package trucker.feature.itinerary.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;

/**
 * Lazy view fields for itinerary_waypoint_item. The item number is written into the item_icon
 * view, so the layout must provide that id.
 */
public final class ItineraryListAdapter$WaypointViewHolder extends RecyclerView$ViewHolder {
    public final Lazy itemNumber$delegate = ViewBindings.bindView(this, R.id.item_icon);
    public final Lazy type$delegate = ViewBindings.bindView(this, R.id.item_type);
    public final Lazy addressPrimary$delegate = ViewBindings.bindView(this, R.id.item_address_primary);
    public final Lazy addressSecondary$delegate = ViewBindings.bindView(this, R.id.item_address_secondary);
    public final Lazy chevron$delegate = ViewBindings.bindView(this, R.id.item_chevron);

    public ItineraryListAdapter$WaypointViewHolder(View view) {
        super(view);
    }
}
