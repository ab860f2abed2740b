package trucker.common.guidance.data

/**
 * The return-to-route calculation under way, if any. Each new request gets the next generation, so
 * the answer to an older request is known as stale.
 */
class ReturnToRouteSession {
    var request: GuidanceRepositoryImpl.ReturnToRouteRequest? = null
    var generation = 0
}
