package trucker.feature.route.plan.model

/** Orders of the saved routes list, in the order the sort spinner offers them. */
enum class SavedRouteSortType {
    NAME_ASCENDING, NAME_DESCENDING, CREATED_DESCENDING, CREATED_ASCENDING
}
