package trucker.common.weigh.station.model

/**
 * The last reported state of a weigh station; UNDEFINED for a status name the app doesn't know.
 */
enum class WeighStationStatus {
    OPEN, CLOSED, UNDEFINED
}
