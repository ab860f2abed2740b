package trucker.feature.landing.domain

/**
 * Starts the map engine.
 */
interface MapSdkController {

    /** True once the engine runs; false when it could not be started. */
    suspend fun initialize(): Boolean
}
