package trucker.feature.debug.system;

import static java.util.Objects.requireNonNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.debug.presentation.LocalConfigViewModel;
import trucker.feature.debug.presentation.LocalConfigViewModel$State$Row;

/**
 * Every row uses the same layout and holder, so getItemViewType is not overridden.
 */
public final class LocalConfigListAdapter extends ListAdapter<LocalConfigViewModel$State$Row, RecyclerView$ViewHolder> {
    public final @Nonnull LocalConfigViewModel viewModel;

    public LocalConfigListAdapter(@Nonnull LocalConfigViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = requireNonNull(viewModel);
    }

    @Override
    public @Nonnull RecyclerView$ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        return new LocalConfigListAdapter$ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_config_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView$ViewHolder holder, int position) {
        final LocalConfigViewModel$State$Row item = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates
        // LocalConfigListAdapter$ItemViewHolder.
        final LocalConfigListAdapter$ItemViewHolder itemHolder = (LocalConfigListAdapter$ItemViewHolder) holder;
        itemHolder.name$delegate.getValue().setText(item.name);
        itemHolder.summary$delegate.getValue().setText(item.summary);
        itemHolder.value$delegate.getValue().setText(item.value);
        // The click reports the row bound at this moment; rebinding replaces the listener.
        itemHolder.itemView.setOnClickListener(v -> viewModel.onItemClick(item));
    }

}
