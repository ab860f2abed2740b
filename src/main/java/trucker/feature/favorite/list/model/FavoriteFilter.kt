/*
 * Holds the search text and sort order for the favorite list. DEFAULT, with no query and
 * NAME_ASCENDING sort, is the value Reset restores.
 */
package trucker.feature.favorite.list.model

data class FavoriteFilter(
        val query: String?,
        val sortType: FavoriteSortType
) {

    companion object {
        @JvmField
        val DEFAULT = FavoriteFilter(
                query = null,
                sortType = FavoriteSortType.NAME_ASCENDING
        )
    }
}
