/*
 * Shows a subscribe-or-deny screen whose four texts and two button labels come from the view
 * model's state, and sends button and back presses to the view model. onBindStates feeds each
 * state to fill, which clears every text when the state holds no forceSubscribe and otherwise
 * resolves the strings through its id. Deny logs a close event, then picks its destination from
 * the stored start route. A progress step tints, enables and shows a loading indicator on both
 * buttons.
 */
package trucker.feature.force.subscribe.system

import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.force.subscribe.model.StartRoute
import trucker.feature.force.subscribe.model.ForceSubscribeEvent
import trucker.feature.force.subscribe.presentation.ForceSubscribeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class ForceSubscribeFragment : BaseFragment(
  layoutRes = R.layout.force_subscribe_fragment
), DefaultLifecycleObserver {

  private val viewModel by viewModel<ForceSubscribeViewModel>()

  private val title1 by bindView<TextView>(R.id.title_1)
  private val description1 by bindView<TextView>(R.id.description_1)

  private val title2 by bindView<TextView>(R.id.title_2)
  private val description2 by bindView<TextView>(R.id.description_2)

  private val subscribe by bindView<Button>(R.id.subscribe)
  private val deny by bindView<Button>(R.id.deny)

  override suspend fun onBindStates() {
    viewModel.bindStates(
      state = ::fill,
    )
  }

  override suspend fun onBindViews() {
    configureBackAction(viewModel::back)

    subscribe.setOnClickListener {
      viewModel.subscribe()
    }

    deny.setOnClickListener {
      val close = viewModel.close
      // The subscription id is read from the view model's last() value when the button is clicked,
      // not when the view is bound.
      val subscriptionId = viewModel.last().subscriptionId
      close.logAnalyticEvent(ForceSubscribeEvent.CloseScreen(subscriptionId))
      // Screens opened as the start route have nothing to go back to
      if (close.loadStartRoute() is StartRoute.ForceSubscribe) {
        close.navigation.goToDiscover()
      } else {
        close.navigation.goBack()
      }
    }
  }

  private fun fill(state: ForceSubscribeViewModel.State) {
    setTexts(state.forceSubscribe)
    setSubscribeButton(state.forceSubscribe)
    setDenyButton(state.forceSubscribe)

    // This calls the State extension below, which reaches the fragment's buttons, not the TextView
    // overload.
    state.setProgress(state.subscriptionCancellable, state.subscribeInProgress)
  }

  private fun setTexts(state: ForceSubscribeViewModel.State.ForceSubscribe?) {
    if (state == null) {
      title1.text = null
      description1.text = null
      title2.text = null
      description2.text = null
    } else {
      title1.text = state.id.getTitle1(requireContext())
      description1.text = state.id.getDescription1(requireContext())
      title2.text = state.id.getTitle2(requireContext())
      description2.text = state.id.getDescription2(requireContext())
    }
  }

  private fun setSubscribeButton(state: ForceSubscribeViewModel.State.ForceSubscribe?) {
    when (state) {
      null -> subscribe.text = null
      else -> subscribe.text = subscribe.context.getString(state.id.getPlaceholder())
    }
  }

  private fun setDenyButton(state: ForceSubscribeViewModel.State.ForceSubscribe?) {
    when (state) {
      null -> deny.text = null
      else -> deny.text = deny.context.getString(state.id.getDeny())
    }
  }

  /**
   * The indicator is always hidden first and shown again only when progress is true, so each state
   * leaves exactly the current flag visible.
   */
  private fun TextView.setProgress(
    cancellable: Boolean,
    progress: Boolean,
  ) {
    setTrailingLoadingIndicatorTint(R.color.bg_primary)
    isClickable = cancellable
    isEnabled = cancellable

    hideLoadingIndicator()

    when (progress) {
      true -> showLoadingIndicator()
      else -> Unit
    }
  }

  private fun ForceSubscribeViewModel.State.setProgress(
    cancellable: Boolean,
    progress: Boolean,
  ) {
    subscribe.setProgress(cancellable, progress)
    // Deny stays disabled while a subscription is running, even when it is cancellable. For
    // example, cancellable=true and progress=true leaves subscribe enabled with a spinner, and
    // deny disabled but still showing a spinner.
    deny.setProgress(cancellable && !progress, progress)
  }
}
