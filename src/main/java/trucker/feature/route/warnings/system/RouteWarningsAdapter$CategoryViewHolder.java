/*
 * Holds one category row view; the title view with id item_category is looked up through bindView
 * when title$delegate is first read.
 */
package trucker.feature.route.warnings.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class RouteWarningsAdapter$CategoryViewHolder extends RecyclerView$ViewHolder {

  public final Lazy title$delegate = ByteStreamsKt.bindView(this, R.id.item_category);

  public RouteWarningsAdapter$CategoryViewHolder(View itemView) {
    super(itemView);
  }
}
