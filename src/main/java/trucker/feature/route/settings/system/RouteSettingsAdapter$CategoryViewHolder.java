/*
 * RecyclerView holder for a category row; the title view, id item_routing_category, is bound
 * through ByteStreamsKt.bindView and reached via the Lazy's getValue().
 */
package trucker.feature.route.settings.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class RouteSettingsAdapter$CategoryViewHolder extends RecyclerView$ViewHolder {

    public final Lazy title$delegate;

    public RouteSettingsAdapter$CategoryViewHolder(View view) {
        super(view);
        this.title$delegate = ByteStreamsKt.bindView(this, R.id.item_routing_category);
    }
}
