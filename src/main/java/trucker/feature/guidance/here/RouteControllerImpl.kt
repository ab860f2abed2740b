package trucker.feature.guidance.here

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.domain.RouteController

class RouteControllerImpl : RouteController {
  /**
   * A one-thread view of the default pool, so work run through it never overlaps.
   */
  private val context = Dispatchers.Default.limitedParallelism(1)

  /** Route cache mode: map data along the guided route is fetched by the SDK's route prefetcher (the stand-in keeps none). */
  suspend fun fetchData() {
    if (!HereSDKManager.isMapInitFinished) return

    withContext(context) {
      HereSDKManager.routePrefetcher.value
    }
  }

  suspend fun cancelFetchRequest() {
    // Does nothing until the map SDK has finished initializing.
    if (!HereSDKManager.isMapInitFinished) return

    withContext(context) {
    }
  }

  companion object {
    private val HERE_SEARCH_ENGINE_IDLE_TIMEOUT = 10.toDuration(DurationUnit.SECONDS)
  }
}
