/*
 * Asks whether to continue the current route or start a new one, forwarding each button's clicks
 * to the matching view model handler in its own coroutine.
 */
package trucker.feature.discover.system

import android.widget.Button

import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.discover.presentation.RouteContinueConfirmationViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.clicks

internal class RouteContinueConfirmationFragment : BaseDialogFragment(R.layout.route_continue_confirmation_fragment) {

  private val viewModel: RouteContinueConfirmationViewModel by viewModel()

  private val continueRoute: Button by bindView(R.id.continue_route)
  private val newRoute: Button by bindView(R.id.new_route)

  override fun onInitializeViews() {
    isCancelable = true
  }

  /**
   * The explicit Unit type keeps the override's return type Unit rather than the Job from the last
   * launch. coroutineScope returns only once both child coroutines have finished.
   */
  override suspend fun onBindViews() = coroutineScope<Unit> {
    // Separate launches let both buttons' clicks be handled concurrently.
    launch {
      continueRoute.clicks {
        viewModel.onContinueRouteClicked()
      }
    }

    launch {
      newRoute.clicks {
        viewModel.onNewRouteClicked()
      }
    }
  }
}
