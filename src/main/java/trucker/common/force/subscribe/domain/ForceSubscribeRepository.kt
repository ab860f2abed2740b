package trucker.common.force.subscribe.domain

import kotlinx.coroutines.flow.StateFlow
import trucker.common.force.subscribe.model.StartRoute

/**
 * Where the app starts for a driver without a subscription, as remote config and the timing of
 * earlier showings decide.
 */
interface ForceSubscribeRepository {
    val startRoute: StateFlow<StartRoute>

    suspend fun initialize()
}
