/*
 * Passes the far-from-start description's user actions to route use cases: recalculating and
 * editing run as coroutines, and closing runs directly.
 */
package trucker.feature.route.selection.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.route.definition.domain.RouteDefinitionUseCase.RecalculateFromCurrentLocation
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase.CloseFarFromStartDescription
import trucker.feature.route.selection.domain.SelectedRouteUseCase.EditOrStart

class FarFromStartDescriptionViewModel(
    private val recalculateFromCurrentLocation: RecalculateFromCurrentLocation,
    private val editSelectedRoute: EditOrStart,
    private val closeDescription: CloseFarFromStartDescription,
) : ViewModel() {
    fun onRecalculate() {
        // Launched in viewModelScope, so the recalculation is cancelled if the view model is
        // cleared before it finishes.
        viewModelScope.launch {
            recalculateFromCurrentLocation()
        }
    }

    fun onEdit() {
        viewModelScope.launch {
            editSelectedRoute()
        }
    }

    /** Accepting the far start recalculates from the current location (written from the fragment). */
    fun onAccept() = onRecalculate()

    /**
     * Calls the use case with Unit and returns its result without a coroutine;
     * this.closeDescription refers to the constructor property, not to this function.
     */
    fun closeDescription() = this.closeDescription.invoke(Unit)
}
