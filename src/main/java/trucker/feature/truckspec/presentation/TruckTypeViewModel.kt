/*
 * Shows the truck presets as selectable rows, each with an icon, a name and a selected mark, and
 * writes the user's choice back as the selected truck type. The state is rebuilt from the preset
 * list and the selected type whenever either stream emits.
 */
package trucker.feature.truckspec.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.common.unit.model.TruckSpec
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TruckTypeViewModel(
    val observeSelected: SelectedPresetUseCase.ObserveSelected,
    val setSelected: SelectedPresetUseCase.SelectPreset,

    val observeSpecList: TruckPresetUseCase.Observe,

    val editTruckType: TruckSpecUseCase.EditTruckType,
    val goBack: TruckSpecUseCase.GoBack,

    private val iconFormat: TruckSpecIconFormat,
    val nameFormat: TruckSpecNameFormat
) : ReducingViewModel<TruckTypeViewModel.State>(TruckTypeViewModel.State()) {

    init {
        // The collection runs in viewModelScope, so it stops when the view model is cleared. Until
        // both streams have emitted once, the state stays the empty default list.
        viewModelScope.launch {
            combine(
                observeSelected(),
                observeSpecList()
            ) { selected, specList ->
                State(
                    list = specList
                        .map {
                            // Selection matches on the truck type only, so presets sharing that
                            // type are all marked.
                            State.Row(
                                spec = it,
                                truckIcon = iconFormat.format(it.truckType),
                                truckTypeName = nameFormat.format(it.truckType),
                                selected = it.truckType == selected
                            )
                        }
                )
            }
                .collect { reduce(it) }
        }
    }

    /** Makes the row's truck type the selected one. */
    fun selectTruckType(spec: TruckSpec) {
        // Only stores the type. Nothing is reduced here, so the rows show the new selection only
        // when observeSelected emits it.
        viewModelScope.launch { setSelected(spec.truckType) }
    }

    /**
     * The empty default list is the initial state handed to the base class.
     */
    class State(
        val list: List<Row> = listOf()
    ) : ViewModelState {

        /**
         * truckIcon and truckTypeName hold the Int values returned by the icon and name formats
         * for the row's truck type.
         */
        data class Row(
            val spec: TruckSpec,
            val truckIcon: Int,
            val truckTypeName: Int,
            val selected: Boolean
        )
    }
}
