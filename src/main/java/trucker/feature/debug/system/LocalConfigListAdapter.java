/*
 * Shows local config rows in a RecyclerView, all with one layout. getItemViewType is not
 * overridden, so every row has the same view type. onCreateViewHolder inflates
 * local_config_list_item into an ItemViewHolder. onBindViewHolder writes the row's name, summary
 * and value into that holder and sends taps on the row to the view model's onItemClick.
 */
package trucker.feature.debug.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.truckersreport.hammer.R;
import javax.annotation.Nonnull;
import kotlin.Lazy;
import static java.util.Objects.requireNonNull;
import trucker.feature.debug.presentation.LocalConfigViewModel;
import trucker.library.mvvm.system.NOPMDCAdapter;
import trucker.library.mvvm.system.ViewBindings;

public final class LocalConfigListAdapter extends ListAdapter<LocalConfigViewModel.State.Row, RecyclerView.ViewHolder> {
    public final @Nonnull LocalConfigViewModel viewModel;

    public LocalConfigListAdapter(@Nonnull LocalConfigViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = requireNonNull(viewModel);
    }

    @Override
    public @Nonnull RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        // The same layout is inflated whatever viewType is. attachToRoot is false because
        // RecyclerView adds the view to the list itself.
        return new LocalConfigListAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_config_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
        final LocalConfigViewModel.State.Row item = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates
        // LocalConfigListAdapter.ItemViewHolder.
        final LocalConfigListAdapter.ItemViewHolder itemHolder = (LocalConfigListAdapter.ItemViewHolder) holder;
        itemHolder.name$delegate.getValue().setText(item.getName());
        itemHolder.summary$delegate.getValue().setText(item.getSummary());
        itemHolder.value$delegate.getValue().setText(item.getValue());
        // Each bind replaces the listener from a recycled row, and the lambda captures this row,
        // so a tap reports the row bound now.
        itemHolder.itemView.setOnClickListener(v -> viewModel.onItemClick(item));
    }

    /**
     * Holds the name, summary and value text views of one row; ViewBindings.bindView makes a Lazy
     * for each view id.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<TextView> name$delegate = ViewBindings.bindView(this, R.id.item_name);

        public final @Nonnull Lazy<TextView> summary$delegate = ViewBindings.bindView(this, R.id.item_summary);

        public final @Nonnull Lazy<TextView> value$delegate = ViewBindings.bindView(this, R.id.item_value);

        public ItemViewHolder(@Nonnull View itemView) {
            super(requireNonNull(itemView));
        }
    }
}
