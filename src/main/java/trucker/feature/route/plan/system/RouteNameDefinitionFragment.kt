/*
 * Runs a dialog for naming a route plan: the view model's state fills the name field and enables
 * or disables the confirm button, while user input flows back to the view model. Debounced text
 * edits are stored as a RouteName, confirm asks the view model to confirm the plan, and cancel
 * passes closeRoutePlan to ViewGroupUtils.invoke. The name field gets a delayed focus request when
 * views are initialized.
 */
package trucker.feature.route.plan.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.ViewGroupUtils
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.requestDelayedFocus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.setTextString
import trucker.library.mvvm.system.textChangesDebounce
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.plan.model.RouteName
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class RouteNameDefinitionFragment : BaseDialogFragment(R.layout.route_name_definition_fragment) {
    private val viewModel: RouteNameDefinitionViewModel by viewModel()

    private val routeName: TextInputLayout by bindView(R.id.route_name)
    private val confirm: Button by bindView(R.id.confirm_route_name_definition)
    private val cancel: Button by bindView(R.id.cancel_route_name_definition)

    /**
     * Each emitted state rewrites the field text and the confirm button's enabled flag; if the
     * TextInputLayout has no editText, only the button is updated.
     */
    override suspend fun onBindStates() =
        viewModel.bindStates {
            routeName.editText?.setTextString(it.name)
            confirm.setEnabled(it.confirmAvailable)
        }

    override suspend fun onBindViews() {
        // Each listener collects until the scope is cancelled, so they run side by side
        coroutineScope {
            launch { onConfirmClicks() }
            launch { onCancelClicks() }
            launch { onRouteNameChanges() }
        }
    }

    override fun onInitializeViews() {
        routeName.requestDelayedFocus()
    }

    /**
     * The confirmation is launched in viewModelScope rather than in this collector's coroutine, so
     * cancelling the click collection does not cancel a confirmation already started.
     */
    private suspend fun onConfirmClicks() {
        confirm.clicks {
            viewModel.viewModelScope.launch {
                viewModel.confirmRoutePlan()
            }
        }
    }

    private suspend fun onCancelClicks() {
        cancel.clicks {
            ViewGroupUtils.invoke(viewModel.closeRoutePlan)
        }
    }

    private suspend fun onRouteNameChanges() {
        routeName.editText?.textChangesDebounce {
            viewModel.storeRouteName(RouteName(it))
        }
    }
}
