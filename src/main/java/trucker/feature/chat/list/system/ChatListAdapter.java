package trucker.feature.chat.list.system;

import static java.util.Objects.requireNonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import javax.annotation.Nonnull;



import trucker.feature.chat.list.presentation.ChatListViewModel;
import trucker.feature.chat.list.presentation.ChatListViewModel.State.MessageChat.Row;
import trucker.feature.chat.list.presentation.ChatListViewModel.State.MessageChat.Row.Empty;
import trucker.feature.chat.list.presentation.ChatListViewModel.State.MessageChat.Row.Item;
import trucker.feature.chat.list.presentation.ChatListViewModel.State.MessageChat.Row.Section;
import trucker.library.mvvm.system.NOPMDCAdapter;

public final class ChatListAdapter extends ListAdapter<ChatListViewModel.State.MessageChat.Row, RecyclerView.ViewHolder> {
    /**
     * Each bound item's click listener captures this view model and calls its onItemClick.
     */
    public final @Nonnull ChatListViewModel viewModel;

    public ChatListAdapter(@Nonnull ChatListViewModel viewModel) {
        super(new NOPMDCAdapter());
        this.viewModel = requireNonNull(viewModel);
    }

    @Override
    public int getItemViewType(int position) {
        final ChatListViewModel.State.MessageChat.Row item = getItem(position);
        final int type;
        if (item instanceof ChatListViewModel.State.MessageChat.Row.Section) {
            // The layout resource id serves as the view type, so onCreateViewHolder can inflate
            // viewType directly without a separate lookup.
            type = R.layout.chat_list_section;
        } else if (item instanceof ChatListViewModel.State.MessageChat.Row.Item) {
            type = R.layout.chat_list_item;
        } else if (item instanceof ChatListViewModel.State.MessageChat.Row.Empty) {
            type = R.layout.chat_list_empty;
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
        // The view is inflated before viewType is checked. attachToRoot is false because
        // RecyclerView adds the view to the list itself; parent still supplies its layout params.
        final View view = inflater.inflate(viewType, parent, false);
        final RecyclerView.ViewHolder holder;
        if (viewType == R.layout.chat_list_section) {
            holder = new SectionViewHolder(view);
        } else if (viewType == R.layout.chat_list_item) {
            holder = new ItemViewHolder(view);
        } else if (viewType == R.layout.chat_list_empty) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the empty row has no
            // views to bind.
            holder = new RecyclerView.ViewHolder(view) { };
        } else {
            // Any other id goes to Errors.illegalArgument with an "Unknown view
            // type: " message; if that returns, the holder is null.
            Errors.illegalArgument("Unknown view type: " + viewType);
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
        final ChatListViewModel.State.MessageChat.Row item = getItem(position);
        if (item instanceof ChatListViewModel.State.MessageChat.Row.Section) {
            // The cast holds because getItemViewType gave a Section the section layout, and
            // onCreateViewHolder turns that layout into a SectionViewHolder.
            final SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            final ChatListViewModel.State.MessageChat.Row.Section row = (ChatListViewModel.State.MessageChat.Row.Section) item;
            (sectionHolder.label$delegate.getValue()).setText(row.getLabel());
        } else if (item instanceof ChatListViewModel.State.MessageChat.Row.Item) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final ChatListViewModel.State.MessageChat.Row.Item row = (ChatListViewModel.State.MessageChat.Row.Item) item;
            // getIcon is used as a drawable resource id.
            itemHolder.icon$delegate.getValue().setImageResource(row.getIcon());
            itemHolder.title$delegate.getValue().setText(row.getTitle());
            itemHolder.message$delegate.getValue().setText(row.getDescription());
            {
                final CharSequence text;
                // Counts above 99 are capped: 150 shows "99+", while 42 shows "42".
                if (row.getUnread() > 99L) {
                    text = "99+";
                } else {
                    text = String.valueOf(row.getUnread());
                }
                itemHolder.unread$delegate.getValue().setText(text);
            }
            // The badge shows only for a count above 0; at 0 the text "0" is set but the view is
            // GONE.
            itemHolder.unread$delegate.getValue().setVisibility(row.getUnread() > 0L ? View.VISIBLE : View.GONE);
            // Each bind sets a new listener, replacing the one from a recycled row, so a tap
            // reports the row bound now.
            itemHolder.itemView.setOnClickListener((v) -> viewModel.onItemClick(row));
        } else if (item instanceof ChatListViewModel.State.MessageChat.Row.Empty) {
            // Nothing to bind for the empty row.
        } else {
            // Any other Row subtype calls m$1 and binds nothing.
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }

    /**
     * Holds the views of one chat row. ViewBindings.bindView looks each one up by id on the first
     * getValue, and later calls reuse it.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<ImageView> icon$delegate = ViewBindings.bindView(this, R.id.icon);

        public final @Nonnull Lazy<TextView> title$delegate = ViewBindings.bindView(this, R.id.title);

        public final @Nonnull Lazy<TextView> message$delegate = ViewBindings.bindView(this, R.id.message);

        public final @Nonnull Lazy<TextView> unread$delegate = ViewBindings.bindView(this, R.id.unread);

        public ItemViewHolder(@Nonnull View itemView) {
            super(itemView);
            requireNonNull(itemView);
        }
    }

    /**
     * Holds a section header's label view, which onBindViewHolder fills with Section.getLabel.
     */
    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final @Nonnull Lazy<TextView> label$delegate = ViewBindings.bindView(this, R.id.label);

        public SectionViewHolder(@Nonnull View itemView) {
            super(itemView);
            requireNonNull(itemView);
        }
    }
}
