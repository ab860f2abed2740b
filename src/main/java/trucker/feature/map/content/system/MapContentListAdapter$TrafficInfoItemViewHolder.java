/*
 * View holder for a traffic info row. It keeps four Lazy fields, each created by
 * ByteStreamsKt.bindView from the holder and one id: traffic_info_icon, traffic_info_title,
 * traffic_info_description and traffic_info_impact. The item view passed in must come from a
 * layout that defines all four ids.
 */
package trucker.feature.map.content.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class MapContentListAdapter$TrafficInfoItemViewHolder extends RecyclerView$ViewHolder {
    public final Lazy icon$delegate;
    public final Lazy title$delegate;
    public final Lazy description$delegate;
    public final Lazy impact$delegate;

    public MapContentListAdapter$TrafficInfoItemViewHolder(View view) {
        super(view);
        this.icon$delegate = ByteStreamsKt.bindView(this, R.id.traffic_info_icon);
        this.title$delegate = ByteStreamsKt.bindView(this, R.id.traffic_info_title);
        this.description$delegate = ByteStreamsKt.bindView(this, R.id.traffic_info_description);
        this.impact$delegate = ByteStreamsKt.bindView(this, R.id.traffic_info_impact);
    }
}
