/*
 * Shows the details of one subscription product and lets the user subscribe or back out. On first
 * creation it reads the product id from the fragment arguments and stores it as the repository's
 * selected subscription, or closes at once when no id was given. The view model's Loading and Idle
 * states then drive the title and description. The buttons and the back action forward to the view
 * model.
 * The state of the selected tier (its icon, title, description and button labels) fills the whole
 * screen.
 */
package trucker.feature.subscription.system

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.subscription.data.SubscriptionRepositoryImpl
import trucker.feature.subscription.presentation.SubscriptionDetailViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.setTextText

class SubscriptionDetailFragment : BaseFragment(R.layout.subscription_detail_fragment) {
    private val viewModel: SubscriptionDetailViewModel by viewModel()

    /**
     * These getters look the view up again on every access through requireView, so they work only
     * while the fragment's view exists.
     */
    private val icon
        get() = requireView().requireViewById<ImageView>(R.id.icon)

    private val title
        get() = requireView().requireViewById<TextView>(R.id.title)

    private val description
        get() = requireView().requireViewById<TextView>(R.id.description)

    private val subscribe
        get() = requireView().requireViewById<Button>(R.id.subscribe)

    private val deny
        get() = requireView().requireViewById<Button>(R.id.deny)

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)

        // This runs only on a fresh start, so a fragment restored from saved state keeps the
        // selection already made. A product id is written into selectedSubscriptionId on the
        // SubscriptionRepositoryImpl reached through select.repository.
        if (savedInstanceState == null) {
            val connectedViewModel = viewModel

            with(connectedViewModel) {
                val productId = arguments
                    ?.getString("productId")

                // Without a product id there is nothing to show.
                if (productId == null) {
                    connectedViewModel.close()
                    return
                }

                (select.repository as SubscriptionRepositoryImpl).selectedSubscriptionId.value = productId
            }
        }
    }

    override suspend fun onBindStates() =
        viewModel.bindStates {
            when (it) {
                is SubscriptionDetailViewModel.State.Loading -> {
                    // Loading hides the title and clears both texts, so a previous product's
                    // details never show while the next one loads.
                    title.isVisible = false
                    title.text = null
                    description.text = null
                }

                is SubscriptionDetailViewModel.State.Idle -> {
                    title.isVisible = true
                    title.text = it.productTitle
                    description.text = it.productDescription
                }

                is SubscriptionDetailViewModel.State -> {
                    icon.setImageResource(it.icon)
                    title.isVisible = true
                    title.setTextText(it.title)
                    description.text = it.description
                    subscribe.setTextText(it.subscribeText)
                    deny.setTextText(it.denyText)
                }
            }
        }

    override fun onInitializeViews() {
        with(viewModel) {
            configureBackAction {
                close()
            }
            subscribe.setOnClickListener {
                // subscribeSelected suspends, so it runs in the view model's scope, which is tied
                // to the view model rather than to this click handler.
                viewModelScope.launch {
                    subscribeSelected()
                }
            }
            deny.setOnClickListener {
                // Denying does the same as the back action: it closes without subscribing.
                close()
            }
        }
    }
}
