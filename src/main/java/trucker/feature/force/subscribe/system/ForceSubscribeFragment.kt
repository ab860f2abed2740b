/*
 * Shows a subscribe-or-deny screen whose four texts and two button labels come from the view
 * model's state, and sends button and back presses to the view model. Deny logs a close event,
 * then picks its destination from the stored start route.
 */
package trucker.feature.force.subscribe.system

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isGone
import androidx.lifecycle.DefaultLifecycleObserver
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.force.subscribe.model.StartRoute
import trucker.feature.force.subscribe.model.ForceSubscribeEvent
import trucker.feature.force.subscribe.presentation.ForceSubscribeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextText
import trucker.app.device.Navigation

class ForceSubscribeFragment : BaseFragment(
  R.layout.force_subscribe_fragment
), DefaultLifecycleObserver {

  private val viewModel by viewModel<ForceSubscribeViewModel>()

  private val title1 by bindView<TextView>(R.id.title_1)
  private val description1 by bindView<TextView>(R.id.description_1)

  private val title2 by bindView<TextView>(R.id.title_2)
  private val description2 by bindView<TextView>(R.id.description_2)

  private val subscribe by bindView<Button>(R.id.subscribe)
  private val deny by bindView<Button>(R.id.deny)

  override suspend fun onBindStates() {
    viewModel.bindStates(::fill)
  }

  override suspend fun onBindViews() {
    configureBackAction(viewModel::back)

    subscribe.setOnClickListener {
      viewModel.subscribe()
    }

    deny.setOnClickListener {
      val close = viewModel.close
      val subscriptionId = viewModel.last().subscriptionId
      close.logAnalyticEvent(ForceSubscribeEvent.CloseScreen(subscriptionId))
      val navigation = close.navigation as Navigation
      if (close.loadStartRoute(Unit) is StartRoute.ForceSubscribe) {
        navigation.goToDiscover()
      } else {
        navigation.goBack()
      }
    }
  }

  private fun fill(state: ForceSubscribeViewModel.State) {
    title1.text = state.textOption.title1
    description1.text = state.textOption.description1
    title2.text = state.textOption.title2
    description2.text = state.textOption.description2
    subscribe.setTextText(state.payButtonText)
    deny.setTextText(state.cancelButtonText)
    // Only the forced route hides the way out.
    deny.isGone = state.hideCancelButton
  }
}
