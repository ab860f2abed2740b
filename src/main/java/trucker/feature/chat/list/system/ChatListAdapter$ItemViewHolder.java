/*
 * Holds the views of one chat row: icon, title, message and unread count. Each field is a kotlin
 * Lazy that ByteStreamsKt.bindView builds from this holder and a view id.
 */
package trucker.feature.chat.list.system;

import static java.util.Objects.requireNonNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class ChatListAdapter$ItemViewHolder extends RecyclerView$ViewHolder {
    /**
     * Field initializers run after super(itemView) returns, so the holder already has its itemView
     * when bindView receives this.
     */
    public final @Nonnull Lazy<ImageView> icon$delegate = ByteStreamsKt.bindView(this, R.id.icon);

    public final @Nonnull Lazy<TextView> title$delegate = ByteStreamsKt.bindView(this, R.id.title);

    public final @Nonnull Lazy<TextView> message$delegate = ByteStreamsKt.bindView(this, R.id.message);

    public final @Nonnull Lazy<TextView> unread$delegate = ByteStreamsKt.bindView(this, R.id.unread);

    public ChatListAdapter$ItemViewHolder(@Nonnull View itemView) {
        super(itemView);
        // This null check runs only after super(itemView) and the field initializers.
        requireNonNull(itemView);
    }
}
