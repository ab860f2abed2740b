/*
 * Shows guidance search rows of two kinds, recent searches and search results, in a RecyclerView.
 * ListAdapter, driven by the diff callback, works out the changes between submitted lists.
 * getItemViewType maps each row kind to 0 or 1, and onCreateViewHolder inflates the layout that
 * matches that number. onBindViewHolder then fills the holder's views and forwards taps to the
 * view model. The two numbers must stay in step across these three methods, or a holder is cast to
 * the wrong type.
 */
package trucker.feature.guidance.search.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.ResultKt;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.truckersreport.hammer.R;
import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.truckersreport.hammer.R;
import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;


import trucker.library.mvvm.system.ViewExtensionsKt;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel.State.Row;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel.State.Row.Item;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel.State.Row.Recent;

public final class GuidanceSearchListAdapter extends ListAdapter {

    private static final Companion Companion = new Companion();

    /**
     * Target of every row click. The adapter only forwards taps and keeps no selection state of
     * its own.
     */
    public final GuidanceSearchViewModel viewModel;

    public GuidanceSearchListAdapter(GuidanceSearchViewModel guidanceSearchViewModel) {
        // The callback passed here decides how rows in successive submitted lists are matched and
        // compared.
        super(new EqualsDiffCallback());
        this.viewModel = guidanceSearchViewModel;
    }

    /**
     * Recent rows are type 0 and Item rows are type 1; onCreateViewHolder depends on exactly these
     * two numbers.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        GuidanceSearchViewModel.State.Row row = (GuidanceSearchViewModel.State.Row) getItem(i);
        if (row instanceof GuidanceSearchViewModel.State.Row.Recent) {
            return 0;
        }
        if (row instanceof GuidanceSearchViewModel.State.Row.Item) {
            return 1;
        }
        // Any other Row subtype goes to the error helper. The 0 below is returned only if that
        // helper returns normally.
        Errors.noWhenBranch();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder at this position was created for this row's view type, so the casts below
        // match the row kind.
        GuidanceSearchViewModel.State.Row row = (GuidanceSearchViewModel.State.Row) getItem(i);
        if (row instanceof GuidanceSearchViewModel.State.Row.Recent) {
            RecentViewHolder recentHolder = (RecentViewHolder) viewHolder;
            GuidanceSearchViewModel.State.Row.Recent recent = (GuidanceSearchViewModel.State.Row.Recent) row;
            ((TextView) recentHolder.title$delegate.getValue()).setText(recent.getTitle());
            // The last row shows no divider
            ((View) recentHolder.divider$delegate.getValue()).setVisibility(ViewExtensionsKt.isLast(this, i) ? 8 : 0);
            // A new listener is set on every bind and replaces the one from the holder's previous
            // row, so a recycled view reports only its current row.
            recentHolder.itemView.setOnClickListener(v -> viewModel.onRecentClick(recent));
            return;
        }
        if (row instanceof GuidanceSearchViewModel.State.Row.Item) {
            ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            // The divider below uses 8 and 0, which are View.GONE and View.VISIBLE, so the last
            // row hides it just as recent rows do.
            GuidanceSearchViewModel.State.Row.Item item = (GuidanceSearchViewModel.State.Row.Item) row;
            ((TextView) itemHolder.title$delegate.getValue()).setText(item.getTitle());
            ((TextView) itemHolder.vicinity$delegate.getValue()).setText(item.getVicinity());
            ((TextView) itemHolder.distance$delegate.getValue()).setText(item.getDistance());
            ((View) itemHolder.divider$delegate.getValue()).setVisibility(ViewExtensionsKt.isLast(this, i) ? 8 : 0);
            // The listener is re-set on each bind so that a tap reports the item now shown.
            itemHolder.itemView.setOnClickListener(v -> viewModel.onItemClick(item));
            return;
        }
        // An unknown row kind reaches the error helper without anything being bound.
        Errors.noWhenBranch();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating from the parent's context keeps its theme. attachToRoot is false because
        // RecyclerView attaches the row view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            return new RecentViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.guidance_search_list_recent, viewGroup, false)));
        }
        if (i == 1) {
            return new ItemViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.guidance_search_list_item, viewGroup, false)));
        }
        // Any type other than 0 or 1 goes to the error helper; null is returned only if that
        // helper returns normally.
        Errors.illegalArgument("Unknown view type: " + i);
        return null;
    }

    public static final class Companion {
    }

    /**
     * Holder for result rows. Each child view is bound lazily by id through ViewBindings.bindView
     * and resolved on first use.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final Lazy title$delegate = ViewBindings.bindView(this, R.id.item_title);
        public final Lazy vicinity$delegate = ViewBindings.bindView(this, R.id.item_vicinity);
        public final Lazy distance$delegate = ViewBindings.bindView(this, R.id.item_distance);
        public final Lazy divider$delegate = ViewBindings.bindView(this, R.id.item_divider);

        public ItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for recent-search rows, with a title and a divider bound in the same lazy way.
     */
    public static final class RecentViewHolder extends RecyclerView.ViewHolder {

        public final Lazy title$delegate = ViewBindings.bindView(this, R.id.recent_title);
        public final Lazy divider$delegate = ViewBindings.bindView(this, R.id.recent_divider);

        public RecentViewHolder(View view) {
            super(view);
        }
    }
}
