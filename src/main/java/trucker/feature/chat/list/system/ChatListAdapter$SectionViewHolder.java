/*
 * Holds the label text view of one section header row, as a kotlin Lazy built by
 * ByteStreamsKt.bindView from this holder and the label id.
 */
package trucker.feature.chat.list.system;

import static java.util.Objects.requireNonNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class ChatListAdapter$SectionViewHolder extends RecyclerView$ViewHolder {
    public final @Nonnull Lazy<TextView> label$delegate = ByteStreamsKt.bindView(this, R.id.label);

    public ChatListAdapter$SectionViewHolder(@Nonnull View itemView) {
        super(itemView);
        // This null check runs only after super(itemView) and the field initializer.
        requireNonNull(itemView);
    }
}
