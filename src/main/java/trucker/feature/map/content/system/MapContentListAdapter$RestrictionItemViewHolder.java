/*
 * View holder for a restriction row. It keeps two Lazy fields, created by ByteStreamsKt.bindView
 * from the holder and the ids restriction_info_icon and restriction_info_description, which an
 * inflated item layout is expected to contain.
 */
package trucker.feature.map.content.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class MapContentListAdapter$RestrictionItemViewHolder extends RecyclerView$ViewHolder {
    public final Lazy icon$delegate;
    public final Lazy description$delegate;

    public MapContentListAdapter$RestrictionItemViewHolder(View view) {
        super(view);
        this.icon$delegate = ByteStreamsKt.bindView(this, R.id.restriction_info_icon);
        this.description$delegate = ByteStreamsKt.bindView(this, R.id.restriction_info_description);
    }
}
