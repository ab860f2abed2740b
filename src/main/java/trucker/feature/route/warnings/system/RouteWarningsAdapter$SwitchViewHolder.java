/*
 * Holds one switch row view, binding the option switch and the divider by id through bindView.
 */
package trucker.feature.route.warnings.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

import trucker.common.android.system.Switch;

public final class RouteWarningsAdapter$SwitchViewHolder extends RecyclerView$ViewHolder {

  public final Lazy option$delegate = ByteStreamsKt.bindView(this, R.id.option);
  public final Lazy divider$delegate = ByteStreamsKt.bindView(this, R.id.divider);

  public RouteWarningsAdapter$SwitchViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Resolves the bound view on first call and casts it, so the view with id option must be a
   * Switch.
   */
  public final Switch getOption() {
    return (Switch) option$delegate.getValue();
  }
}
