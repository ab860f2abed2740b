/*
 * Shows the list of subscriptions, or an empty-state group with a feedback button when there are
 * none. onInitializeViews sets up the toolbar back action and attaches a SubscriptionAdapter that
 * shares this fragment's view model. State updates then show or hide the list and pass the rows to
 * that adapter, so the adapter must already be attached when the states arrive.
 */
package trucker.feature.subscription.system

import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.configureAsList

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.subscription.presentation.SubscriptionViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

internal class SubscriptionFragment : BaseFragment(R.layout.subscription_fragment) {
    private val viewModel: SubscriptionViewModel by viewModel()

    private val toolbar
        get() = requireView().requireViewById<Toolbar>(R.id.toolbar)

    private val subscriptions
        get() = requireView().requireViewById<RecyclerView>(R.id.subscriptions)

    private val empty
        get() = requireView().requireViewById<Group>(R.id.empty)

    private val sendFeedback
        get() = requireView().requireViewById<Button>(R.id.send_feedback)

    override suspend fun onBindStates() =
        viewModel.bindStates {
            when (it) {
                is SubscriptionViewModel.State.Loading -> {
                    // While loading, the list stays visible and the empty group stays hidden, so
                    // the empty message never flashes before the data arrives.
                    subscriptions.isVisible = true
                    empty.isVisible = false
                }

                is SubscriptionViewModel.State.Idle -> {
                    // The two flags are always opposite: exactly one of the list and the empty
                    // group is visible.
                    val isSubscriptionsVisible = it.subscriptions.isNotEmpty()
                    val isEmptyVisible = it.subscriptions.isEmpty()

                    subscriptions.isVisible = isSubscriptionsVisible
                    (subscriptions.adapter as SubscriptionAdapter).submitList(it.subscriptions)
                    empty.isVisible = isEmptyVisible
                }
            }
        }

    override suspend fun onBindViews() {
        sendFeedback.setOnClickListener {
            viewModel.sendFeedback()
        }
    }

    override fun onInitializeViews() {
        toolbar.configureBack()
        // The adapter gets the same view model, so row taps call selectSubscription and
        // cancelSubscription on it directly.
        subscriptions.configureAsList(SubscriptionAdapter(viewModel), ItemDivider.INNER)
    }
}
