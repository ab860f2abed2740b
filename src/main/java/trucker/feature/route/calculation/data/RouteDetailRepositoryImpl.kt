/*
 * Converts routes into route details on the default dispatcher and publishes them through a state
 * flow, which holds null until the first store call completes.
 */
package trucker.feature.route.calculation.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import trucker.common.route.model.Route
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.model.RouteDetail
import trucker.feature.route.calculation.domain.RouteDetailRepository

internal class RouteDetailRepositoryImpl(
    private val routeDetailConverter: RouteDetailConverter,
) : RouteDetailRepository {

    @JvmField val values = MutableStateFlow<List<RouteDetail>?>(null)

    suspend fun store(list: List<Route>) {
        // The flow is assigned only after every route has been converted, so collectors never see
        // a partial list; an empty input publishes an empty list, not null.
        values.value = withContext(Dispatchers.Default) {
            list.map { routeDetailConverter.toDomain(it) }
        }
    }
}
