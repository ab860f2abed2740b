package trucker.feature.debug.system;

import static java.util.Objects.requireNonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;

import okio.Path$$ExternalSyntheticBUOutline1;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.debug.presentation.UsageStatsViewModel$State$Row;
import trucker.feature.debug.presentation.UsageStatsViewModel$State$Row$Feature;
import trucker.feature.debug.presentation.UsageStatsViewModel$State$Row$Stat;

/**
 * Shows feature name rows and stat rows, each with its own layout. The caller supplies the diff
 * callback, which goes straight to ListAdapter.
 */
public final class UsageStatsListAdapter extends ListAdapter<UsageStatsViewModel$State$Row, RecyclerView$ViewHolder> {
    public UsageStatsListAdapter(@Nonnull NOPMDCAdapter diffCallback) {
        super(diffCallback);
    }

    @Override
    public int getItemViewType(int position) {
        final UsageStatsViewModel$State$Row item = getItem(position);
        final int type;
        if (item instanceof UsageStatsViewModel$State$Row$Feature) {
            type = R.layout.usage_feature_name_item;
        } else if (item instanceof UsageStatsViewModel$State$Row$Stat) {
            type = R.layout.usage_network_stats_item;
        } else {
            // Other row kinds call m$1 and, if it returns, get type 0, which matches no layout.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
            type = 0;
        }
        return type;
    }

    @Override
    public @Nonnull RecyclerView$ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(viewType, parent, false);
        final RecyclerView$ViewHolder holder;
        // Only the two layout ids from getItemViewType produce a holder. Any other id goes to
        // Path$$ExternalSyntheticBUOutline1.m$1 and, if that returns, yields null.
        if (viewType == R.layout.usage_feature_name_item) {
            holder = new UsageStatsListAdapter$FeatureItemViewHolder(view);
        } else if (viewType == R.layout.usage_network_stats_item) {
            holder = new UsageStatsListAdapter$StatItemViewHolder(view);
        } else {
            Path$$ExternalSyntheticBUOutline1.m$1(ObjectListKt$$ExternalSyntheticOutline0.m(viewType, "Unknown view type: "));
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView$ViewHolder holder, int position) {
        final UsageStatsViewModel$State$Row item = getItem(position);
        if (item instanceof UsageStatsViewModel$State$Row$Feature) {
             // The casts hold because the shared view type pairs each row kind with its holder
             // class.
             final UsageStatsListAdapter$FeatureItemViewHolder featureHolder = (UsageStatsListAdapter$FeatureItemViewHolder) holder;
             featureHolder.feature$delegate.getValue().setText(((UsageStatsViewModel$State$Row$Feature) item).feature);
        } else if (item instanceof UsageStatsViewModel$State$Row$Stat) {
             final UsageStatsListAdapter$StatItemViewHolder statHolder = (UsageStatsListAdapter$StatItemViewHolder) holder;
             statHolder.stat$delegate.getValue().setText(((UsageStatsViewModel$State$Row$Stat) item).stat);
        } else {
            // Unknown row kinds bind nothing beyond the m$1 call.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }
}
