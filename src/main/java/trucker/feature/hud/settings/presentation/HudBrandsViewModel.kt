/*
 * Builds the checkable brand rows for the HUD settings screen. It takes the brands held in the
 * settings and adds every other brand after them. Each settings emission rebuilds the rows through
 * bindTransform.
 */
package trucker.feature.hud.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.hud.domain.HudUseCase
import trucker.common.place.model.Poi.Kind.Brand
import trucker.common.poi.presentation.PoiBrandNameFormat
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class HudBrandsViewModel(
  private val observeSettings: HudUseCase.ObserveSettings,
  private val loadSettings: HudUseCase.LoadSettings,
  private val storeSettings: HudUseCase.StoreSettings,
  private val poiBrandNameFormat: PoiBrandNameFormat,
) : ReducingViewModel<HudBrandsViewModel.State>(
  initialState = State(
    rows = emptyList()
  )
) {

  /**
   * Emits once: every Brand entry except WALMARTS, in declaration order.
   */
  private val observeBrands: Flow<List<Brand>> =
    flowOf(Brand.entries.toMutableList().apply { remove(Brand.WALMARTS) })

  init {
    viewModelScope.launch {
      observeSettings()
        .map { it.brands }
        .combine(observeBrands) { brands, unselected -> brands + unselected }
        .bindTransform { state, value ->
          value
            .map {
              State.Row(
                brand = it,
                name = poiBrandNameFormat(it),
                checked = it in state.rows.checked()
              )
            }
            .distinct()
            .let { state.copy(rows = it) }
            .also { loadSettings() }
        }
    }
  }

  data class State(
    val rows: List<Row>,
  ) : ViewModelState {
    data class Row(
      val brand: Brand,
      val name: Int,
      val checked: Boolean,
    )
  }

}

/**
 * Returns the brands of the checked rows, keeping row order.
 */
private fun Collection<HudBrandsViewModel.State.Row>.checked(): List<Brand> =
  filter { it.checked }.map { it.brand }
