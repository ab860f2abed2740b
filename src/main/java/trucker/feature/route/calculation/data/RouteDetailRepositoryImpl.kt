package trucker.feature.route.calculation.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import trucker.common.route.data.RouteDetailConverter
import trucker.feature.route.calculation.domain.RouteDetailRepository

internal class RouteDetailRepositoryImpl(
    private val routeDetailConverter: RouteDetailConverter,
) : RouteDetailRepository {

    private val values = MutableStateFlow<List<RouteDetail>?>(null)

    /**
     * Conversion runs on Dispatchers.Default, and values is replaced only after it finishes, so it
     * never holds a partial list.
     */
    override suspend fun store(list: List<TruckerRouteDetail>) {
        values.value = withContext(Dispatchers.Default) {
            routeDetailConverter.convert(list)
        }
    }
}
