package trucker.feature.discover.filter.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;
import androidx.work.ListenableFutureKt;

import com.truckersreport.hammer.R;

import kotlin.Lazy;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.chat.system.ChatAdapter$$ExternalSyntheticLambda2;
import trucker.feature.discover.filter.presentation.PoiFilterViewModel;
import trucker.feature.discover.filter.presentation.PoiFilterViewModel$State$Row;

public final class DiscoverFilterListAdapter extends ListAdapter {

    public final PoiFilterViewModel viewModel;

    public DiscoverFilterListAdapter(PoiFilterViewModel poiFilterViewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = poiFilterViewModel;
    }

    @Override
    public RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_filter_item, parent, false);
        return new DiscoverFilterListAdapter$CategoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView$ViewHolder holder, int position) {
        DiscoverFilterListAdapter$CategoryViewHolder categoryHolder = (DiscoverFilterListAdapter$CategoryViewHolder) holder;
        final PoiFilterViewModel$State$Row item = (PoiFilterViewModel$State$Row) getItem(position);
        View itemView = categoryHolder.itemView;
        // Activated state follows item.selected, so a recycled row never keeps a previous
        // selection.
        itemView.setActivated(item.selected);
        Lazy icon = categoryHolder.icon$delegate;
        ImageView imageView = (ImageView) icon.getValue();
        Number iconId = item.iconId;
        // 0 is VISIBLE and 8 is GONE, so rows without an icon collapse the icon space.
        imageView.setVisibility(iconId != null ? 0 : 8);
        if (iconId != null) {
            int intValue = iconId.intValue();
            ListenableFutureKt.setImageId((ImageView) icon.getValue(), intValue);
        }
        ((TextView) categoryHolder.name$delegate.getValue()).setText(item.nameId);
        // The listener is replaced on every bind, so a recycled view never acts on a stale row.
        itemView.setOnClickListener(new ChatAdapter$$ExternalSyntheticLambda2(6, this, item));
    }
}
