/*
 * Holds one search-result row and exposes its title, vicinity, distance and divider child views as
 * Lazy values from bindView. Each child is therefore resolved on first access and not when the
 * holder is constructed.
 */
package trucker.feature.guidance.search.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class GuidanceSearchListAdapter$ItemViewHolder extends RecyclerView$ViewHolder {

    public final Lazy title$delegate = ByteStreamsKt.bindView(this, R.id.item_title);
    public final Lazy vicinity$delegate = ByteStreamsKt.bindView(this, R.id.item_vicinity);
    public final Lazy distance$delegate = ByteStreamsKt.bindView(this, R.id.item_distance);
    public final Lazy divider$delegate = ByteStreamsKt.bindView(this, R.id.item_divider);

    public GuidanceSearchListAdapter$ItemViewHolder(View view) {
        super(view);
    }
}
