/*
 * Shows subscription rows and a trailing cancel row in a RecyclerView list, and sends each tap
 * back to the view model. Each row type uses its layout resource id as its view type.
 * onCreateViewHolder inflates that id and picks the matching holder, and onBindViewHolder casts
 * the holder back on the same row type. The list itself arrives through submitList and is diffed
 * by DiffCallback.
 */
package trucker.feature.subscription.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import trucker.library.mvvm.system.setImageId

import com.truckersreport.hammer.R

import trucker.feature.subscription.model.SubscriptionPhase
import trucker.feature.subscription.presentation.SubscriptionViewModel
import trucker.feature.subscription.presentation.SubscriptionViewModel.State.Row

internal class SubscriptionAdapter(
    private val viewModel: SubscriptionViewModel,
) : ListAdapter<SubscriptionViewModel.State.Row, ViewHolder>(DiffCallback) {
    override fun getItemViewType(
        position: Int,
    ): Int {
        // The layout id is returned as the view type so onCreateViewHolder can inflate it
        // directly; the when is exhaustive over the two Row subtypes.
        return when (getItem(position)) {
            is SubscriptionViewModel.State.Row.Subscription -> R.layout.subscription_list_item
            is SubscriptionViewModel.State.Row.Cancel -> R.layout.subscription_cancel_item
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        when (val item = getItem(position)) {
            is SubscriptionViewModel.State.Row.Subscription -> {
                // The cast holds because getItemViewType mapped this row type to the layout that
                // onCreateViewHolder turns into a SubscriptionViewHolder.
                val subscriptionHolder = holder as SubscriptionViewHolder
                val subscription = item

                subscriptionHolder.apply {
                    with(subscription) {
                        // A missing or blank price adds nothing; otherwise it becomes a suffix
                        // with a leading space, e.g. "9.99" gives " 9.99/mo".
                        val price = subscription.price
                            ?.takeIf { it.isNotBlank() }
                            ?.let { " $it/mo" }
                            .orEmpty()

                        // Init and Unknown both count as not active, so only Active shows the
                        // active text.
                        val status = when (phase) {
                            SubscriptionPhase.Init,
                            SubscriptionPhase.Unknown -> R.string.subscriptions_not_active

                            SubscriptionPhase.Active -> R.string.subscriptions_active
                        }.let { itemView.context.getString(it) }

                        // The status goes on its own line only when the resolved string is not
                        // blank. Example: name "Pro", price "9.99", phase Active gives "Pro
                        // 9.99/mo" followed by a newline and the active text.
                        val statusAnnotation = status
                            .takeIf { it.isNotBlank() }
                            ?.let { "\n$it" }
                            .orEmpty()

                        val labelValue = "$name$price$statusAnnotation"

                        subscriptionHolder.icon.setImageId(icon)
                        label.text = labelValue
                        // The listener is replaced on every bind, so a recycled holder always
                        // reports the row it currently shows.
                        itemView.setOnClickListener {
                            viewModel.selectSubscription(subscription)
                        }
                    }
                }
            }

            is SubscriptionViewModel.State.Row.Cancel -> {
                val cancelHolder = holder as CancelViewHolder

                cancelHolder.apply {
                    itemView.setOnClickListener {
                        viewModel.cancelSubscription()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)

        // Any view type other than the two layouts from getItemViewType is rejected with an
        // exception.
        return when (viewType) {
            R.layout.subscription_list_item -> SubscriptionViewHolder(view)
            R.layout.subscription_cancel_item -> CancelViewHolder(view)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    private class SubscriptionViewHolder(
        view: View,
    ) : ViewHolder(view) {
        /**
         * The views are looked up once per holder, on first access, and reused on later rebinds of
         * the same recycled view.
         */
        val icon by lazy { itemView.requireViewById<ImageView>(R.id.icon) }
        val label by lazy { itemView.requireViewById<TextView>(R.id.label) }
    }

    private class CancelViewHolder(
        view: View,
    ) : ViewHolder(view)

    /**
     * Both checks use full equality, so a row whose data changed counts as a different item and is
     * removed and inserted rather than updated in place.
     */
    private object DiffCallback : DiffUtil.ItemCallback<Row>() {
        override fun areItemsTheSame(
            oldItem: Row,
            newItem: Row,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Row,
            newItem: Row,
        ): Boolean {
            return oldItem == newItem
        }
    }
}
