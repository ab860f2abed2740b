/*
 * Holds the name and value text views of one remote config row. Each is a kotlin Lazy that
 * ByteStreamsKt.bindView builds from this holder and a view id.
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

public final class RemoteConfigListAdapter$ItemViewHolder extends RecyclerView$ViewHolder {
    public final @Nonnull Lazy<TextView> name$delegate = ByteStreamsKt.bindView(this, R.id.item_name);

    public final @Nonnull Lazy<TextView> value$delegate = ByteStreamsKt.bindView(this, R.id.item_value);

    public RemoteConfigListAdapter$ItemViewHolder(@Nonnull View itemView) {
        // requireNonNull runs before super, so a null itemView is rejected first.
        super(requireNonNull(itemView));
    }
}
