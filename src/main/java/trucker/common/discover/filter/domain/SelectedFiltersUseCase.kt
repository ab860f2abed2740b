/*
 * Keeps the discover map's filter choice in a repository's state holder and offers use cases to
 * watch, read, change and reset it. Select, Load and Clear read or write repository.values
 * directly. Observe returns a read-only StateFlow view of that same holder, so writes made by
 * Select and Clear reach its collectors. Select and Clear log analytic events after they write.
 */
package trucker.common.discover.filter.domain

import trucker.library.logging.ViewTree
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.discover.filter.model.DiscoverFilterEvent
import trucker.common.discover.filter.model.FilterItem
import trucker.common.discover.filter.model.SelectedFilters
import trucker.library.architecture.domain.UseCase

class SelectedFiltersUseCase {

    class Observe(private val repository: SelectedFiltersRepository) : UseCase<Unit, StateFlow<SelectedFilters>> {

        override operator fun invoke(params: Unit): StateFlow<SelectedFilters> {
            return repository.values.asStateFlow()
        }
    }

    class Select(
        private val repository: SelectedFiltersRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : UseCase<FilterItem, Unit> {

        override operator fun invoke(selectedItem: FilterItem) {
            val currentValues = repository.values.value
            val categoryItems =
                listOf(FilterItem.TRUCK_STOP, FilterItem.WEIGH_STATIONS, FilterItem.FUEL, FilterItem.PARKING, FilterItem.CAT_SCALES)
            // A category counts as newly chosen only when it differs from the current one, so
            // reselecting the current category falls through to the error branch.
            val isCategorySelected = categoryItems.contains(selectedItem) && selectedItem != currentValues.category
            when {
                isCategorySelected -> {
                    // Switching category drops all sub items: FUEL with two sub items selected,
                    // then PARKING, gives PARKING with an empty list.
                    val newValues = SelectedFilters(category = selectedItem, subCategory = emptyList())
                    repository.values.value = newValues
                    val category = selectedItem.name
                    logAnalyticEvent(DiscoverFilterEvent.DiscoverFilterCategory(category))
                }

                // Reselected current category, or a sub item outside the current category
                categoryItems.contains(selectedItem) || currentValues.category?.subItems?.contains(selectedItem) != true -> {
                    // The selection stays unchanged here and only an error report is sent.
                    ViewTree.logFirebase(null, Exception("Discover filter item selection error. Current filter $currentValues. Item $selectedItem"))
                }

                // Selecting a sub item that is already chosen turns it off again.
                currentValues.subCategory.contains(selectedItem) -> {
                    // remove drops only the first equal entry.
                    val subItems = currentValues.subCategory.toMutableList().apply { remove(selectedItem) }
                    val newValues = currentValues.copy(subCategory = subItems.toList())
                    repository.values.value = newValues
                }

                else -> {
                    // Appends to the selected sub items, so several can be selected together.
                    val newValues = currentValues.copy(subCategory = currentValues.subCategory + selectedItem)
                    repository.values.value = newValues
                    val selectedItemName = selectedItem.name
                    // Logs the category name together with the name of the added item.
                    logAnalyticEvent(DiscoverFilterEvent.DiscoverFilterSubCategory(currentValues.category.name.orEmpty(), selectedItemName))
                }
            }
        }
    }

    class Load(private val repository: SelectedFiltersRepository) : UseCase<Unit, SelectedFilters> {

        override operator fun invoke(params: Unit): SelectedFilters {
            // Returns the current snapshot without subscribing to later changes.
            return repository.values.value
        }
    }

    class Clear(
        private val repository: SelectedFiltersRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(params: Unit) {
            // Resets to no category and no sub items, and this is logged as a back press.
            val newValues = SelectedFilters(null, emptyList())
            repository.values.value = newValues
            logAnalyticEvent(DiscoverFilterEvent.DiscoverFilterBackPressed)
        }
    }
}
