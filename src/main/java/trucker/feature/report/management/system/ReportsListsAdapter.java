/*
 * Shows the reports list: each ReportsListState row gets its label and date written into the name
 * and date views, and a tap passes that row's raw value to the view model's select. Rows come from
 * the list submitted to the ListAdapter, which diffs them with the callback given to its
 * constructor.
 */
package trucker.feature.report.management.system;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import java.util.Objects;


import trucker.feature.report.management.presentation.ReportsListViewModel;
import trucker.feature.report.management.presentation.ReportsListViewModel.State.Report.ReportsListState;
import trucker.library.mvvm.system.NOPMDCAdapter;

public final class ReportsListsAdapter extends ListAdapter {

    public final ReportsListViewModel viewModel;

    public ReportsListsAdapter(ReportsListViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = Objects.requireNonNull(viewModel);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both casts assume this adapter's own holder type and ReportsListState items; anything
        // else throws ClassCastException.
        ReportsListsAdapter$ReportListViewHolder viewHolder = (ReportsListsAdapter$ReportListViewHolder) holder;
        final ReportsListState state = (ReportsListState) getItem(position);
        ((TextView) viewHolder.name$delegate.getValue()).setText(state.getLabel());
        ((TextView) viewHolder.date$delegate.getValue()).setText(state.getDate());
        // The listener is replaced on every bind, so a recycled row selects the item it currently
        // shows.
        viewHolder.itemView.setOnClickListener(v -> viewModel.select(state.getRaw()));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Calling getClass() throws NullPointerException if the inflater is null, so it works as a
        // null check.
        inflater.getClass();
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new ReportsListsAdapter$ReportListViewHolder(Objects.requireNonNull(inflater.inflate(R.layout.reports_list_item, parent, false)));
    }
}
