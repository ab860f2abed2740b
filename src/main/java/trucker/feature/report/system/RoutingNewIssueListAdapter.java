/*
 * Shows report types on the new-report screen as a RecyclerView list. Items come from the list
 * submitted to the ListAdapter. Each bind sets the row's label and icon from the item and routes a
 * click to the view model's onTypeClicked with the item's raw type.
 */
package trucker.feature.report.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;


import trucker.feature.report.presentation.RoutingNewReportViewModel;
import trucker.feature.report.presentation.RoutingNewReportViewModel.State.RoutingReportTypeState;
import trucker.library.mvvm.system.NOPMDCAdapter;

public final class RoutingNewIssueListAdapter extends ListAdapter {
    public final RoutingNewReportViewModel viewModel;
    public RoutingNewIssueListAdapter(RoutingNewReportViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RoutingNewIssueListAdapter$RoutingNewIssueViewHolder viewHolder = (RoutingNewIssueListAdapter$RoutingNewIssueViewHolder) holder;
        final RoutingReportTypeState item = (RoutingReportTypeState) getItem(position);
        ((TextView) viewHolder.label$delegate.getValue()).setText(item.getLabelId());
        ((ImageView) viewHolder.icon$delegate.getValue()).setImageResource(item.getIconId());
        // The listener is replaced on every bind because holders are recycled; an old listener
        // would report the type of the row the holder showed before.
        final View.OnClickListener onClick = (v) -> this.viewModel.onTypeClicked.invoke(item.getRaw());
        viewHolder.itemView.setOnClickListener(onClick);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, so the parent only supplies layout
        // parameters and RecyclerView attaches the view itself.
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.routing_new_report_list_item, parent, false);
        view.getClass();

        return new RoutingNewIssueListAdapter$RoutingNewIssueViewHolder(view);
    }
}
