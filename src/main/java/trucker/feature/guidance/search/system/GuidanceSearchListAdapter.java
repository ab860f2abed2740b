package trucker.feature.guidance.search.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.ResultKt;


import trucker.feature.chat.system.ChatAdapter$$ExternalSyntheticLambda2;
import trucker.feature.chat.system.ChatAdapter$ChatEqualityCallback;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel$State$Row;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel$State$Row$Item;
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel$State$Row$Recent;

/**
 * Shows recent searches and search results in one list, with a separate row layout for each kind.
 */
public final class GuidanceSearchListAdapter extends ListAdapter {

    private static final GuidanceSearchListAdapter$Companion Companion = new GuidanceSearchListAdapter$Companion();

    public final GuidanceSearchViewModel viewModel;

    public GuidanceSearchListAdapter(GuidanceSearchViewModel guidanceSearchViewModel) {
        super(new ChatAdapter$ChatEqualityCallback(2));
        this.viewModel = guidanceSearchViewModel;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        GuidanceSearchViewModel$State$Row row = (GuidanceSearchViewModel$State$Row) getItem(i);
        if (row instanceof GuidanceSearchViewModel$State$Row$Recent) {
            return 0;
        }
        if (row instanceof GuidanceSearchViewModel$State$Row$Item) {
            return 1;
        }
        // Reached only for a row that is neither Recent nor Item.
        Errors.noWhenBranch();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView$ViewHolder viewHolder, int i) {
        GuidanceSearchViewModel$State$Row row = (GuidanceSearchViewModel$State$Row) getItem(i);
        if (row instanceof GuidanceSearchViewModel$State$Row$Recent) {
            // The holder type follows from getItemViewType, so this cast holds while both methods
            // agree on the numbers.
            GuidanceSearchListAdapter$RecentViewHolder recentHolder = (GuidanceSearchListAdapter$RecentViewHolder) viewHolder;
            GuidanceSearchViewModel$State$Row$Recent recent = (GuidanceSearchViewModel$State$Row$Recent) row;
            ((TextView) recentHolder.title$delegate.getValue()).setText(recent.title);
            // The last row shows no divider
            ((View) recentHolder.divider$delegate.getValue()).setVisibility(ResultKt.isLast(this, i) ? 8 : 0);
            // Set on every bind, so a recycled holder never keeps the click target of its previous
            // row.
            recentHolder.itemView.setOnClickListener(new ChatAdapter$$ExternalSyntheticLambda2(11, this, recent));
            return;
        }
        if (row instanceof GuidanceSearchViewModel$State$Row$Item) {
            GuidanceSearchListAdapter$ItemViewHolder itemHolder = (GuidanceSearchListAdapter$ItemViewHolder) viewHolder;
            GuidanceSearchViewModel$State$Row$Item item = (GuidanceSearchViewModel$State$Row$Item) row;
            ((TextView) itemHolder.title$delegate.getValue()).setText(item.title);
            ((TextView) itemHolder.vicinity$delegate.getValue()).setText(item.vicinity);
            ((TextView) itemHolder.distance$delegate.getValue()).setText(item.distance);
            ((View) itemHolder.divider$delegate.getValue()).setVisibility(ResultKt.isLast(this, i) ? 8 : 0);
            // Replaced on every bind for the same reason as the recent-row listener.
            itemHolder.itemView.setOnClickListener(new ChatAdapter$$ExternalSyntheticLambda2(10, this, item));
            return;
        }
        // Reached only for a row that is neither Recent nor Item.
        Errors.noWhenBranch();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            // Passing false leaves attaching the view to RecyclerView, as the adapter contract
            // requires.
            return new GuidanceSearchListAdapter$RecentViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.guidance_search_list_recent, viewGroup, false)));
        }
        if (i == 1) {
            return new GuidanceSearchListAdapter$ItemViewHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.guidance_search_list_item, viewGroup, false)));
        }
        // Any type other than 0 or 1 ends here, with the type number in the message.
        Errors.illegalArgument("Unknown view type: " + i);
        return null;
    }
}
