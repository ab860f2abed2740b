package trucker.feature.discover.presentation

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies that the Discover screen's map and button handlers launch in the view model's
 * scope; [id] picks one: 0 turns the map north, 1 shows or hides the markers, 2 starts a route,
 * 3 releases the location lock (the map was panned), 4 ends point picking and asks what to do
 * with the point, 5 starts point picking.
 */
class DiscoverViewModelMapAction(
    private val model: DiscoverViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (id) {
            0 -> model.unlockAndMoveToNorth()
            1 -> model.toggleMarkers()
            2 -> model.goToGuidance()
            3 -> model.unlockLocation(Unit)
            4 -> model.clearAndReset()
            else -> model.startMapPicker()
        }
    }
}

/**
 * Coroutine bodies of the back handling: 0 is the back press, 1 locks the map on the user's
 * location.
 */
class DiscoverViewModelOnBack(
    private val model: DiscoverViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (id) {
            0 -> model.onBack()
            else -> model.centerOnUser()
        }
    }
}
