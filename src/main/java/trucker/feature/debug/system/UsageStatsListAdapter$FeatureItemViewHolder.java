/*
 * Holds the feature name text view of one usage stats row, as a kotlin Lazy that
 * ByteStreamsKt.bindView builds from this holder and the feature id.
 */
package trucker.feature.debug.system;

import static java.util.Objects.requireNonNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class UsageStatsListAdapter$FeatureItemViewHolder extends RecyclerView$ViewHolder {
    public final @Nonnull Lazy<TextView> feature$delegate = ByteStreamsKt.bindView(this, R.id.feature);

    public UsageStatsListAdapter$FeatureItemViewHolder(@Nonnull View itemView) {
        super(itemView);
        // This null check runs only after super(itemView) and the field initializer.
        requireNonNull(itemView);
    }
}
