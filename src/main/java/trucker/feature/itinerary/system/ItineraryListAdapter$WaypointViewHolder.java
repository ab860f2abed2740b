/*
 * Holds the views of one waypoint row as five kotlin.Lazy fields, each from ByteStreamsKt.bindView
 * with this holder and one view id. It has the same fields as the skip-waypoint holder except for
 * the skip button.
 */
package trucker.feature.itinerary.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class ItineraryListAdapter$WaypointViewHolder extends RecyclerView$ViewHolder {
    /**
     * The item number uses the id item_icon, as it does in the skip-waypoint holder.
     */
    public final Lazy itemNumber$delegate = ByteStreamsKt.bindView(this, R.id.item_icon);
    public final Lazy type$delegate = ByteStreamsKt.bindView(this, R.id.item_type);
    public final Lazy addressPrimary$delegate = ByteStreamsKt.bindView(this, R.id.item_address_primary);
    public final Lazy addressSecondary$delegate = ByteStreamsKt.bindView(this, R.id.item_address_secondary);
    public final Lazy chevron$delegate = ByteStreamsKt.bindView(this, R.id.item_chevron);

    public ItineraryListAdapter$WaypointViewHolder(View view) {
        super(view);
    }
}
