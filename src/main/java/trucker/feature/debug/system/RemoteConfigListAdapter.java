package trucker.feature.debug.system;

import static java.util.Objects.requireNonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import kotlin.text.StringsKt;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.debug.presentation.RemoteConfigViewModel;
import trucker.feature.debug.presentation.RemoteConfigViewModel$State$Row;

/**
 * Every row uses one layout and holder, and name and value are bound the same way.
 */
public final class RemoteConfigListAdapter extends ListAdapter<RemoteConfigViewModel$State$Row, RecyclerView$ViewHolder> {
    public final @Nonnull RemoteConfigViewModel viewModel;

    public RemoteConfigListAdapter(@Nonnull RemoteConfigViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = requireNonNull(viewModel);
    }

    @Override
    public @Nonnull RecyclerView$ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        return new RemoteConfigListAdapter$ItemViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_config_list_item, parent, false)));
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView$ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates
        // RemoteConfigListAdapter$ItemViewHolder.
        final RemoteConfigListAdapter$ItemViewHolder itemHolder = (RemoteConfigListAdapter$ItemViewHolder) holder;
        final RemoteConfigViewModel$State$Row row = getItem(position);
        bindTextView(itemHolder.name$delegate.getValue(), row.name);
        bindTextView(itemHolder.value$delegate.getValue(), row.value);
    }

    /**
     * Hides the view when the text is null, empty or whitespace only, so "  " is hidden. A click
     * reports that same text, which may be null.
     */
    public final void bindTextView(@Nonnull TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(
                text != null && !StringsKt.isBlank(text) ?
                        View.VISIBLE :
                        View.GONE
        );
        view.setOnClickListener((v) -> viewModel.onTextClick(text));
    }
}
