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
        .map { it.fuelBrands }
        .combine(observeBrands) { brands, unselected -> brands to brands + unselected }
        .bindTransform { state, (selected, value) ->
          value
            .map {
              State.Row(
                brand = it,
                name = poiBrandNameFormat.format(it),
                checked = it in selected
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
    ) {
      val id: Brand get() = brand
    }
  }

  /** Each value is folded into the state; the step may suspend. */
  private suspend fun <T> Flow<T>.bindTransform(step: suspend (State, T) -> State) = collect { reduce(step(last(), it)) }

  /** Keeps the row's mark and stores the checked brands, in row order, with the HUD settings. */
  fun onBrandChanged(id: Brand, isChecked: Boolean) {
    reduce { state -> state.copy(rows = state.rows.map { if (it.id == id) it.copy(checked = isChecked) else it }) }
    viewModelScope.launch { loadSettings()?.let { storeSettings(it.copy(fuelBrands = last().rows.checked())) } }
  }

}

/**
 * Returns the brands of the checked rows, keeping row order.
 */
private fun Collection<HudBrandsViewModel.State.Row>.checked(): List<Brand> =
  filter { it.checked }.map { it.brand }
