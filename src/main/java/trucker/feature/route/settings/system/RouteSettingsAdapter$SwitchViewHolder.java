/*
 * RecyclerView holder for a switch-style row, binding the option view and the bottom divider by id
 * through ByteStreamsKt.bindView, each held as a Lazy.
 */
package trucker.feature.route.settings.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class RouteSettingsAdapter$SwitchViewHolder extends RecyclerView$ViewHolder {

    public final Lazy option$delegate;
    public final Lazy divider$delegate;

    public RouteSettingsAdapter$SwitchViewHolder(View view) {
        super(view);
        this.option$delegate = ByteStreamsKt.bindView(this, R.id.option);
        this.divider$delegate = ByteStreamsKt.bindView(this, R.id.bottom_divider);
    }
}
