/*
 * Holds one row of the new-report type list and keeps lazy handles to the row's icon and
 * description views, which the adapter resolves through getValue and casts when it binds the row.
 */
package trucker.feature.report.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;

public final class RoutingNewIssueListAdapter$RoutingNewIssueViewHolder extends RecyclerView.ViewHolder {
    public final Lazy icon$delegate;
    public final Lazy label$delegate;

    public RoutingNewIssueListAdapter$RoutingNewIssueViewHolder(View itemView) {
        super(itemView);
        this.icon$delegate = ByteStreamsKt.bindView(this, R.id.new_report_item_icon);
        this.label$delegate = ByteStreamsKt.bindView(this, R.id.new_report_item_description);
    }
}
