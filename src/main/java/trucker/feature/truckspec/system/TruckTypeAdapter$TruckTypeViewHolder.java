/*
 * Holds one item view of the truck type list and three lazily resolved view references, for the
 * name text, the long-tap hint and the icon, each tied to its view id.
 */
package trucker.feature.truckspec.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class TruckTypeAdapter$TruckTypeViewHolder extends RecyclerView$ViewHolder {
    public final Lazy truckTypeName$delegate = ByteStreamsKt.bindView(this, R.id.truck_name);
    public final Lazy truckLongTap$delegate = ByteStreamsKt.bindView(this, R.id.truck_long_tap);
    public final Lazy truckIcon$delegate = ByteStreamsKt.bindView(this, R.id.truck_icon);

    public TruckTypeAdapter$TruckTypeViewHolder(View containerView) {
        super(containerView);
        containerView.getClass();
    }
}
