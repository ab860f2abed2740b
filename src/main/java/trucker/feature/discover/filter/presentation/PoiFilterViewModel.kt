/*
 * Builds the filter list's state by joining the stream of default filters with the stream of
 * current selections, so each default filter becomes one row carrying its icon, name, selected
 * flag and the original item. The combined flow runs in viewModelScope, so it stops when the view
 * model is cleared. selectFilter is left public for whoever handles taps on a row.
 */
package trucker.feature.discover.filter.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.discover.filter.domain.DefaultFilterUseCase
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItem
import trucker.common.discover.filter.presentation.FilterIconFormat
import trucker.common.discover.filter.presentation.FilterNameFormat
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class PoiFilterViewModel(
    observeDefaultFilters: DefaultFilterUseCase.Observe,
    observeSelectedFilters: SelectedFiltersUseCase.Observe,
    private val filterIconFormat: FilterIconFormat,
    private val filterNameFormat: FilterNameFormat,
    val selectFilter: SelectedFiltersUseCase.Select,
) : ReducingViewModel<PoiFilterViewModel.State>(State(emptyList())) {

    /**
     * combine emits only once both streams have produced a value, so rows stay empty until then;
     * after that, a change in either stream rebuilds every row in the order of the default list.
     */
    init {
        // One row per default filter, marked when it is among the selected ones
        observeDefaultFilters(Unit).combine(observeSelectedFilters(Unit)) { defaults, selected ->
            defaults.map { filter ->
                State.Row(
                    filterIconFormat.formatResource(filter),
                    filterNameFormat.format(filter),
                    filter == selected.category || filter in selected.subCategory,
                    filter,
                )
            }
        }.onEach { rows ->
            setState { copy(rows = rows) }
        }.launchIn(viewModelScope)
    }

    data class State(val rows: List<Row>) : ViewModelState {
        /**
         * iconId is nullable because the icon format may return no resource; raw keeps the
         * untouched FilterItem next to the formatted ids.
         */
        data class Row(
            @JvmField @DrawableRes val iconId: Int?,
            @JvmField @StringRes val nameId: Int,
            @JvmField val selected: Boolean,
            @JvmField val raw: FilterItem,
        )
    }
}
