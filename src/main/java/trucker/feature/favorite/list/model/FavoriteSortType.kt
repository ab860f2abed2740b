package trucker.feature.favorite.list.model

/** Orders of the favourites list, in the order the sort spinner offers them. */
enum class FavoriteSortType {
    NAME_ASCENDING, NAME_DESCENDING, ADDRESS_ASCENDING, DISTANCE_ASCENDING
}
