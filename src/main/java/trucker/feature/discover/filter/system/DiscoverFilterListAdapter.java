/*
 * Shows the filter rows of PoiFilterViewModel state in a RecyclerView. ListAdapter diffs each
 * submitted list with EqualsDiffCallback. Each row is inflated from discover_filter_item and bound
 * to show its selected state, an optional icon and its name. A tap on a row hands that row's raw
 * value to the view model's selectFilter.
 */
package trucker.feature.discover.filter.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;


import trucker.feature.discover.filter.presentation.PoiFilterViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.ViewBindings;

public final class DiscoverFilterListAdapter extends ListAdapter<PoiFilterViewModel.State.Row, RecyclerView.ViewHolder> {

    public final PoiFilterViewModel viewModel;

    public DiscoverFilterListAdapter(PoiFilterViewModel poiFilterViewModel) {
        super(new EqualsDiffCallback<>());
        this.viewModel = poiFilterViewModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets layout params resolve while RecyclerView
        // attaches the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_filter_item, parent, false);
        return new CategoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only CategoryViewHolder.
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        final PoiFilterViewModel.State.Row item = getItem(position);
        View itemView = categoryHolder.itemView;
        // Selection is shown through the activated state, so drawables can style selected rows.
        itemView.setActivated(item.selected);
        Lazy icon = categoryHolder.icon$delegate;
        ImageView imageView = (ImageView) icon.getValue();
        Number iconId = item.iconId;
        // 0 is View.VISIBLE and 8 is View.GONE. A row with a null iconId collapses the icon, and a
        // recycled holder's old image stays hidden.
        imageView.setVisibility(iconId != null ? 0 : 8);
        if (iconId != null) {
            int intValue = iconId.intValue();
            ((ImageView) icon.getValue()).setImageResource(intValue);
        }
        ((TextView) categoryHolder.name$delegate.getValue()).setText(item.nameId);
        // The listener is replaced on every bind, so a recycled view never acts on a stale row.
        // The raw filter is passed on unchanged and synchronously.
        itemView.setOnClickListener(v -> viewModel.getSelectFilter().invoke(item.raw));
    }

    /**
     * onCreateViewHolder builds this nested holder, which binds its views through
     * ViewBindings.bindView.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final Lazy icon$delegate = ViewBindings.bindView(this, R.id.filter_icon);
        public final Lazy name$delegate = ViewBindings.bindView(this, R.id.filter_name);

        public CategoryViewHolder(View view) {
            super(view);
        }
    }
}
