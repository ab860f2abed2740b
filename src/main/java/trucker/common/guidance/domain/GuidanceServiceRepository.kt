package trucker.common.guidance.domain

/**
 * Starts the foreground service that keeps guidance running in the background.
 */
interface GuidanceServiceRepository {
    suspend fun start()
}
