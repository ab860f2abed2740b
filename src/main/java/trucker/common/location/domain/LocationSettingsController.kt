package trucker.common.location.domain

/**
 * Asks the system to turn location services on; true when they are on afterwards.
 */
interface LocationSettingsController {
    suspend fun requestEnableLocation(): Boolean
}
