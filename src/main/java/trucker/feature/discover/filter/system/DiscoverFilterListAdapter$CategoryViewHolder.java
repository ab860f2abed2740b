/*
 * A RecyclerView holder for one filter row that keeps Lazy handles for its filter_icon and
 * filter_name views, made with ByteStreamsKt.bindView rather than ViewBindings.bindView.
 */
package trucker.feature.discover.filter.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class DiscoverFilterListAdapter$CategoryViewHolder extends RecyclerView$ViewHolder {

    public final Lazy icon$delegate = ByteStreamsKt.bindView(this, R.id.filter_icon);
    public final Lazy name$delegate = ByteStreamsKt.bindView(this, R.id.filter_name);

    public DiscoverFilterListAdapter$CategoryViewHolder(View view) {
        super(view);
    }
}
