/*
 * Holds one recent-search row and exposes its title and divider child views as Lazy values from
 * bindView, so each one is resolved only on first access.
 */
package trucker.feature.guidance.search.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class GuidanceSearchListAdapter$RecentViewHolder extends RecyclerView$ViewHolder {

    public final Lazy title$delegate = ByteStreamsKt.bindView(this, R.id.recent_title);
    public final Lazy divider$delegate = ByteStreamsKt.bindView(this, R.id.recent_divider);

    public GuidanceSearchListAdapter$RecentViewHolder(View view) {
        super(view);
    }
}
