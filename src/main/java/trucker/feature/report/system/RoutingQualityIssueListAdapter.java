/*
 * Shows the routing-quality issues as a RecyclerView list, one row per RoutingQualityIssueState in
 * the submitted list. Binding copies the prepared label and icon ids into the row views. A click
 * sends the row's issue straight through the view model's send use case rather than through a view
 * model method.
 */
package trucker.feature.report.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;


import trucker.feature.report.presentation.RoutingQualityReportViewModel;
import trucker.feature.report.presentation.RoutingQualityReportViewModel$State$RoutingQualityIssueState;
import trucker.library.mvvm.system.NOPMDCAdapter;

public final class RoutingQualityIssueListAdapter extends ListAdapter {
    public final RoutingQualityReportViewModel viewModel;
    public RoutingQualityIssueListAdapter(RoutingQualityReportViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RoutingQualityIssueListAdapter$RoutingQualityIssueViewHolder viewHolder = (RoutingQualityIssueListAdapter$RoutingQualityIssueViewHolder) holder;
        final RoutingQualityReportViewModel$State$RoutingQualityIssueState item = (RoutingQualityReportViewModel$State$RoutingQualityIssueState) getItem(position);
        ((TextView) viewHolder.label$delegate.getValue()).setText(item.label);
        ((ImageView) viewHolder.icon$delegate.getValue()).setImageResource(item.icon);
        // Send runs in viewModelScope, so work still in progress when the view model is cleared is
        // cancelled with it. The listener is set anew on every bind so that a recycled holder
        // sends its current issue.
        final View.OnClickListener onClick = (v) -> this.viewModel.sendRoutingQualityReport.invoke(ViewModelKt.getViewModelScope(this.viewModel), item.raw);
        viewHolder.itemView.setOnClickListener(onClick);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is needed
        // only for layout parameters.
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.routing_quality_issue_list_item, parent, false);
        view.getClass();

        return new RoutingQualityIssueListAdapter$RoutingQualityIssueViewHolder(view);
    }
}
