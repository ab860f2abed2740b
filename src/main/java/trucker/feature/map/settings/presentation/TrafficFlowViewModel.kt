/*
 * Exposes the stored traffic flow setting as screen state and stores new choices, with reading and
 * writing going through separate use cases, so the state comes only from the observed stream.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import trucker.common.maps.model.TrafficFlow
import trucker.feature.map.settings.domain.MapSettingsUseCase.ObserveTrafficFlow
import trucker.feature.map.settings.domain.MapSettingsUseCase.StoreTrafficFlow
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TrafficFlowViewModel(
  private val observeTrafficFlow: ObserveTrafficFlow,
  private val storeTrafficFlow: StoreTrafficFlow,
) : StreamingViewModel<TrafficFlowViewModel.State>() {

  /**
   * Each value the observed stream emits becomes one State holding just that flow.
   */
  override fun createStates(): Flow<State> {
    return observeTrafficFlow()
      .map { flow ->
        State(trafficFlow = flow)
      }
  }

  /** Stores the chosen traffic flow; the screen follows when the observed flow emits it. */
  fun changeTrafficFlow(trafficFlow: TrafficFlow) {
    // The store runs in viewModelScope, so it outlives the screen's view and is cancelled only
    // when the view model is cleared.
    viewModelScope.launch { storeTrafficFlow(trafficFlow) }
  }

  data class State(
    val trafficFlow: TrafficFlow,
  ) : ViewModelState
}
