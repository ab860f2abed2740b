/*
 * Holds the views of one maneuver row as five kotlin.Lazy fields. Each field comes from
 * ByteStreamsKt.bindView with this holder and one view id: icon, description, direction, distance
 * and chevron. A Kotlin Lazy works out its value on the first getValue call and returns that same
 * value on every later call.
 */
package trucker.feature.itinerary.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class ItineraryListAdapter$ManeuverViewHolder extends RecyclerView$ViewHolder {
    public final Lazy icon$delegate = ByteStreamsKt.bindView(this, R.id.item_icon);
    public final Lazy description$delegate = ByteStreamsKt.bindView(this, R.id.item_description);
    public final Lazy direction$delegate = ByteStreamsKt.bindView(this, R.id.item_direction);
    public final Lazy distance$delegate = ByteStreamsKt.bindView(this, R.id.item_distance);
    public final Lazy chevron$delegate = ByteStreamsKt.bindView(this, R.id.item_chevron);

    public ItineraryListAdapter$ManeuverViewHolder(View view) {
        super(view);
    }
}
