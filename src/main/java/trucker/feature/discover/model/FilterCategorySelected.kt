package trucker.feature.discover.model

/**
 * Implemented by None and by Category, which is keyed by nameId.
 */
sealed interface FilterCategorySelected {
    /** Identity rests on nameId alone, so categories with the same nameId are equal and hash alike. */
    data class Category(val nameId: Int) : FilterCategorySelected

    data object None : FilterCategorySelected
}
