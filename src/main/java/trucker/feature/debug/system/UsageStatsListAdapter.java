/*
 * Shows usage stats rows in a RecyclerView: feature names and the network stats under them.
 * getItemViewType turns each row's class into a layout id. onCreateViewHolder inflates that id
 * into a FeatureItemViewHolder or a StatItemViewHolder, so the two methods must use the same two
 * ids. onBindViewHolder writes the row's text into the matching holder. This adapter holds no view
 * model and sets no click listeners.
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
import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import trucker.feature.debug.presentation.UsageStatsViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.ViewBindings;

public final class UsageStatsListAdapter extends ListAdapter<UsageStatsViewModel.State.Row, RecyclerView.ViewHolder> {
    /**
     * The caller supplies the EqualsDiffCallback, which ListAdapter uses to compare old and new
     * rows when a list is submitted.
     */
    public UsageStatsListAdapter(@Nonnull EqualsDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public int getItemViewType(int position) {
        final UsageStatsViewModel.State.Row item = getItem(position);
        final int type;
        if (item instanceof UsageStatsViewModel.State.Row.Feature) {
            // The layout resource id serves as the view type, so onCreateViewHolder can inflate
            // viewType directly.
            type = R.layout.usage_feature_name_item;
        } else if (item instanceof UsageStatsViewModel.State.Row.Stat) {
            type = R.layout.usage_network_stats_item;
        } else {
            // Any other Row subtype calls m$1; if that returns, the view type is 0, which
            // onCreateViewHolder matches to no layout.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
            type = 0;
        }
        return type;
    }

    @Override
    public @Nonnull RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        requireNonNull(parent);
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view is inflated before viewType is checked, and attachToRoot is false because
        // RecyclerView adds the view to the list itself.
        final View view = inflater.inflate(viewType, parent, false);
        final RecyclerView.ViewHolder holder;
        // Only the two layout ids from getItemViewType produce a holder. Any other id goes to
        // Errors.illegalArgument and, if that returns, yields null.
        if (viewType == R.layout.usage_feature_name_item) {
            holder = new UsageStatsListAdapter.FeatureItemViewHolder(view);
        } else if (viewType == R.layout.usage_network_stats_item) {
            holder = new UsageStatsListAdapter.StatItemViewHolder(view);
        } else {
            Errors.illegalArgument("Unknown view type: " + viewType);
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
        final UsageStatsViewModel.State.Row item = getItem(position);
        if (item instanceof UsageStatsViewModel.State.Row.Feature) {
             // The cast holds because a Feature row got the feature layout, which
             // onCreateViewHolder turns into a FeatureItemViewHolder.
             final UsageStatsListAdapter.FeatureItemViewHolder featureHolder = (UsageStatsListAdapter.FeatureItemViewHolder) holder;
             featureHolder.feature$delegate.getValue().setText(((UsageStatsViewModel.State.Row.Feature) item).getFeature());
        } else if (item instanceof UsageStatsViewModel.State.Row.Stat) {
             // The cast holds because a Stat row got the stats layout, which onCreateViewHolder
             // turns into a StatItemViewHolder.
             final UsageStatsListAdapter.StatItemViewHolder statHolder = (UsageStatsListAdapter.StatItemViewHolder) holder;
             statHolder.stat$delegate.getValue().setText(((UsageStatsViewModel.State.Row.Stat) item).getStat());
        } else {
            // Any other Row subtype calls m$1 and binds nothing.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }

    /**
     * Holds a feature row's text view, which onBindViewHolder fills with Feature.getFeature.
     */
    public static final class FeatureItemViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<TextView> feature$delegate = ViewBindings.bindView(this, R.id.feature);

        public FeatureItemViewHolder(@Nonnull View itemView) {
            super(itemView);
            requireNonNull(itemView);
        }
    }

    /**
     * Holds a stat row's text view, which onBindViewHolder fills with Stat.getStat.
     */
    public static final class StatItemViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<TextView> stat$delegate = ViewBindings.bindView(this, R.id.stat);

        public StatItemViewHolder(@Nonnull View itemView) {
            super(itemView);
            requireNonNull(itemView);
        }
    }
}
