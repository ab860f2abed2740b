/*
 * Shows remote config rows in a RecyclerView as a name and a value, one layout for every row.
 * onCreateViewHolder inflates remote_config_list_item into an ItemViewHolder. onBindViewHolder
 * sends each of the row's two texts through bindTextView. bindTextView sets the text, hides the
 * view when the text is empty, and makes a tap pass that text to the view model's onTextClick.
 */
package trucker.feature.debug.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.truckersreport.hammer.R;
import java.util.Objects;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import static java.util.Objects.requireNonNull;
import trucker.feature.debug.presentation.RemoteConfigViewModel;
import trucker.library.mvvm.system.NOPMDCAdapter;
import trucker.library.mvvm.system.ViewBindings;

public final class RemoteConfigListAdapter extends ListAdapter<RemoteConfigViewModel.State.Row, RecyclerView.ViewHolder> {
    public final @Nonnull RemoteConfigViewModel viewModel;

    public RemoteConfigListAdapter(@Nonnull RemoteConfigViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = requireNonNull(viewModel);
    }

    @Override
    public @Nonnull RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        // attachToRoot is false because RecyclerView adds the view to the list itself; the
        // inflated view is checked for null before it reaches the holder.
        return new RemoteConfigListAdapter.ItemViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_config_list_item, parent, false)));
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates
        // RemoteConfigListAdapter.ItemViewHolder.
        final RemoteConfigListAdapter.ItemViewHolder itemHolder = (RemoteConfigListAdapter.ItemViewHolder) holder;
        final RemoteConfigViewModel.State.Row row = getItem(position);
        bindTextView(itemHolder.name$delegate.getValue(), row.getName());
        // Name and value are bound the same way, so either one alone can be hidden while the other
        // shows.
        bindTextView(itemHolder.value$delegate.getValue(), row.getValue());
    }

    /**
     * Shows the text only when it is non-null and not blank: null, "" and "  " give GONE, while
     * "abc" gives VISIBLE. Because a GONE view takes no touches, a tap reaches onTextClick only
     * with non-blank text. Each call replaces the view's earlier listener, so a recycled view
     * reports its current text.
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

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<TextView> name$delegate = ViewBindings.bindView(this, R.id.item_name);

        public final @Nonnull Lazy<TextView> value$delegate = ViewBindings.bindView(this, R.id.item_value);

        public ItemViewHolder(@Nonnull View itemView) {
            super(requireNonNull(itemView));
        }
    }
}
