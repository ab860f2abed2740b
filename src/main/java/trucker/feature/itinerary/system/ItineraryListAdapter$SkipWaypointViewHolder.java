/*
 * Holds the views of one waypoint row that has a skip button, as six kotlin.Lazy fields. Each
 * field comes from ByteStreamsKt.bindView with this holder and one view id. Kotlin Lazy works out
 * each value on its first getValue call.
 */
package trucker.feature.itinerary.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class ItineraryListAdapter$SkipWaypointViewHolder extends RecyclerView$ViewHolder {
    /**
     * The item number is bound to the id item_icon, so the number text is written into the view
     * with that id.
     */
    public final Lazy itemNumber$delegate = ByteStreamsKt.bindView(this, R.id.item_icon);
    public final Lazy type$delegate = ByteStreamsKt.bindView(this, R.id.item_type);
    public final Lazy addressPrimary$delegate = ByteStreamsKt.bindView(this, R.id.item_address_primary);
    public final Lazy addressSecondary$delegate = ByteStreamsKt.bindView(this, R.id.item_address_secondary);
    public final Lazy chevron$delegate = ByteStreamsKt.bindView(this, R.id.item_chevron);
    public final Lazy skipWaypoint$delegate = ByteStreamsKt.bindView(this, R.id.skip_waypoint);

    public ItineraryListAdapter$SkipWaypointViewHolder(View view) {
        super(view);
    }
}
