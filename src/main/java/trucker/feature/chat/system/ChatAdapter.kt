/*
 * Turns the chat view model's list of rows into RecyclerView items and sends user actions and
 * scroll requests back to that view model. Each row subtype maps to a layout id, which also serves
 * as the view type. onCreateViewHolder inflates that layout and picks the matching holder, and
 * onBindViewHolder fills the holder from the row. Failed own messages and job offers get click
 * listeners that call the view model. ChatEqualityCallback decides which rows are the same or
 * changed, and onCurrentListChanged counts the rows appended after the previous last row and emits
 * a ScrollToLast event.
 */
package trucker.feature.chat.system

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.setTextText
import trucker.feature.chat.presentation.ChatViewModel
import trucker.library.text.model.Text

internal class ChatAdapter(
    private val viewModel: ChatViewModel,
    ) : ListAdapter<ChatViewModel.State.Row, RecyclerView.ViewHolder>(ChatEqualityCallback()) {
        /**
         * The layout resource id is returned as the view type, so onCreateViewHolder can inflate
         * it directly. For example, a DateItem yields R.layout.date_item, which later selects
         * DateViewHolder.
         */
        override fun getItemViewType(position: Int): Int = when (getItem(position)) {
            is ChatViewModel.State.Row.DateItem -> R.layout.date_item

            is ChatViewModel.State.Row.SystemMessageItem -> R.layout.system_message_item

            is ChatViewModel.State.Row.Message.MessageItem -> R.layout.message_item

            is ChatViewModel.State.Row.Message.MyMessageItem -> R.layout.my_message_item

            is ChatViewModel.State.Row.Message.JobOffer -> R.layout.job_offer_message_item

            is ChatViewModel.State.Row.Empty -> R.layout.message_list_empty
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // Every layout returned by getItemViewType needs a branch here; an unmatched id
            // reaches the throwing else.
            return when (viewType) {
                R.layout.date_item -> DateViewHolder(view)

                R.layout.system_message_item -> SystemMessageViewHolder(view)

                R.layout.message_item -> MessageViewHolder(view)

                R.layout.my_message_item -> MyMessageViewHolder(view)

                R.layout.message_list_empty -> EmptyViewHolder(view)

                R.layout.job_offer_message_item -> JobOfferMessageViewHolder(view)

                else -> throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            val item = getItem(position)
            when (item) {
                is ChatViewModel.State.Row.DateItem -> {
                    (holder as DateViewHolder).apply {
                        date.text = item.date
                    }
                }

                is ChatViewModel.State.Row.SystemMessageItem -> {
                    (holder as SystemMessageViewHolder).apply {
                        message.text = item.text
                    }
                }

                is ChatViewModel.State.Row.Message.MessageItem, is ChatViewModel.State.Row.Message.MyMessageItem -> {
                    (holder as MessageViewHolder).apply {
                        // The pending and error flags can only be true for the user's own
                        // messages; received messages leave both false.
                        val isMyMessage = item is ChatViewModel.State.Row.Message.MyMessageItem
                        val isPending =
                            isMyMessage &&
                                item.status ==
                                ChatViewModel.State.Row.Message.MyMessageItem.Status.PENDING
                        val isError =
                            isMyMessage &&
                                item.status ==
                                ChatViewModel.State.Row.Message.MyMessageItem.Status.ERROR

                        message.text = item.text
                        // Only the own-message layout has the error group and red tint, so
                        // received rows skip this block.
                        if (holder is MyMessageViewHolder) {
                            holder.apply {
                                error.visibility = if (isError) View.VISIBLE else View.GONE
                                // The tint and the listener are reset to null in the non-error
                                // case because holders are recycled. Without this, a reused holder
                                // that once showed a failed message would stay red and clickable.
                                message.backgroundTintList = if (isError) redColorTint else null
                                itemView.setOnClickListener(
                                    if (isError) {
                                        // Only failed own messages are clickable, and the tap
                                        // hands the whole row to viewModel.itemClick.
                                        View.OnClickListener {
                                            viewModel.itemClick(item)
                                        }
                                    } else {
                                        null
                                    },
                                )
                            }
                        }
                        // Branch order sets priority: pending, then error, then the sent time. An
                        // own message with status ERROR shows the tap-to-send string, while a
                        // received message shows message_received filled with its time.
                        status.setTextText(
                            when {
                                isPending -> Text.Resource(R.string.messages_sending, emptyList())
                                isError -> Text.Resource(R.string.messages_tap_to_send_message, emptyList())
                                isMyMessage -> Text.Resource(
                                    R.string.message_sent,
                                    listOf(item.time),
                                )

                                else -> Text.Resource(R.string.message_received, listOf(item.time))
                            },
                        )
                        // The background depends on ownership and the differ flag, giving four
                        // cases. For example, an own message with differ false gets
                        // my_message_other_bg, and a received message with differ false falls to
                        // message_may_be_same_bg.
                        message.setBackgroundResource(
                            when {
                                isMyMessage && item.differ -> R.drawable.my_message_bg
                                isMyMessage && !item.differ -> R.drawable.my_message_other_bg
                                !isMyMessage && item.differ -> R.drawable.message_bg
                                else -> R.drawable.message_may_be_same_bg
                            },
                        )
                    }
                }

                is ChatViewModel.State.Row.Message.JobOffer -> {
                    (holder as JobOfferMessageViewHolder).apply {
                        message.text = item.text
                        status.text = item.time
                        // Either a recorded applied date or the applyInternal flag is enough for
                        // the offer to count as applied.
                        val isApplied = item.appliedDate != null || item.applyInternal
                        // The applied group and the apply-now group are always set opposite to
                        // each other, so exactly one of them is visible.
                        appliedGroup.visibility =
                            if (isApplied) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        applyNowGroup.visibility =
                            if (isApplied) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // Setting null clears a green tint left over from a recycled holder that
                        // showed an applied offer.
                        bottomBackground.backgroundTintList =
                            if (isApplied) {
                                greenColorTint
                            } else {
                                null
                            }
                        // The text is set even while the applied group is hidden. A null
                        // appliedDate always yields the internal-applied string.
                        this.applied.setTextText(
                            item.appliedDate?.let {
                                Text.Resource(R.string.job_offer_applied_on, listOf(it))
                            } ?: Text.Resource(R.string.job_offer_applied_internal, emptyList()),
                        )
                        // Rebinding replaces the listener, so the click always uses the id of the
                        // row currently shown.
                        applyNow.setOnClickListener {
                            viewModel.applyNow(item.id)
                        }
                    }
                }

                is ChatViewModel.State.Row.Empty -> {
                    // Nothing to bind here, as the empty view is static
                }
            }
        }

        override fun onCurrentListChanged(
            previousList: MutableList<ChatViewModel.State.Row>,
            currentList: MutableList<ChatViewModel.State.Row>,
        ) {
            // Counts the rows that follow the previous last row. An empty previous list counts
            // every row. If the previous last row sits at index 7 of a 10-row list, the count is
            // 10 - (1 + 7) = 2. contains and indexOf use equality, so a last row whose fields
            // changed is not found. That case takes the third branch, which caps the count at 1
            // and goes to zero or below when the list did not grow.
            val diff = if (previousList.isEmpty()) {
                currentList.size
            } else if (currentList.contains(previousList.last())) {
                currentList.size.minus(1 + currentList.indexOf(previousList.last()))
            } else {
                Integer.min(1, currentList.size - previousList.size)
                // just take 1 or less as different number
            }
            // Zero or negative counts, such as after rows were removed, emit no scroll event.
            if (diff > 0) {
                viewModel.events.tryEmit(ChatViewModel.Event.ScrollToLast(diff))
            }
        }

        /**
         * Views are looked up on first access and then cached. The !! throws if the inflated
         * layout lacks the id.
         */
        class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val date: TextView by lazy { itemView.findViewById<TextView>(R.id.date)!! }
        }

        class SystemMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val message: TextView by lazy { itemView.findViewById<TextView>(R.id.message)!! }
        }

        /**
         * Open so that MyMessageViewHolder inherits message and status, and so both message kinds
         * can be bound through a single cast.
         */
        open class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val message: TextView by lazy { itemView.findViewById<TextView>(R.id.message)!! }
            val status: TextView by lazy { itemView.findViewById<TextView>(R.id.status)!! }
        }

        class MyMessageViewHolder(view: View) : MessageViewHolder(view) {
            val error: Group by lazy { itemView.findViewById<Group>(R.id.error)!! }
            /**
             * The tint is read from resources once, when the holder is created, and then reused on
             * every bind.
             */
            val redColorTint: ColorStateList = view.context.getColorStateList(R.color.red_log)
        }

        class JobOfferMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val message: TextView by lazy { itemView.findViewById<TextView>(R.id.message)!! }
            val status: TextView by lazy { itemView.findViewById<TextView>(R.id.status)!! }
            val applyNowGroup: Group by lazy { itemView.findViewById<Group>(R.id.apply_now_group)!! }
            val appliedGroup: Group by lazy { itemView.findViewById<Group>(R.id.applied_group)!! }
            val applyNow: Button by lazy { itemView.findViewById<Button>(R.id.apply_now)!! }
            val applied: TextView by lazy { itemView.findViewById<TextView>(R.id.applied)!! }
            val bottomBackground: View by lazy { itemView.findViewById<View>(R.id.bottom_background)!! }
            /**
             * Loaded once per holder and applied only to applied offers.
             */
            val greenColorTint: ColorStateList = view.context.getColorStateList(R.color.green_apply)
        }

        /**
         * The empty layout is static, so this holder looks up no views.
         */
        class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * Tells DiffUtil which old and new rows are the same item, so moves and changes animate
         * instead of a full redraw.
         */
        internal class ChatEqualityCallback : DiffUtil.ItemCallback<ChatViewModel.State.Row>() {
            override fun areItemsTheSame(
                oldItem: ChatViewModel.State.Row,
                newItem: ChatViewModel.State.Row,
            ) = when {
                // Any two message rows, whatever their subtype, are matched by id alone. A row
                // whose status or text changed therefore counts as the same item and is rebound in
                // place.
                oldItem is ChatViewModel.State.Row.Message && newItem is ChatViewModel.State.Row.Message -> {
                    oldItem.id == newItem.id
                }

                // Other rows are the same item only when they are equal. Any change to a date,
                // system or empty row is therefore handled as a removal followed by an insertion.
                oldItem::class.isInstance(newItem) -> oldItem == newItem
                else -> false
            }

            /**
             * Rows are data classes: a row whose fields changed (e.g. a job offer now applied) is
             * rebound.
             */
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: ChatViewModel.State.Row,
                newItem: ChatViewModel.State.Row,
            ) = oldItem == newItem
        }
    }
