/*
 * Current filter choice: an optional category and its selected sub items.
 */
package trucker.common.discover.filter.model

data class SelectedFilters(
    val category: FilterItem?,
    val subCategory: List<FilterItem>,
)
