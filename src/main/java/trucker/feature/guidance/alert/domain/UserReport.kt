package trucker.feature.guidance.alert.domain

/** A report the driver just sent during guidance (their sources carry no payload), or the banner closed. */
sealed interface UserReport {
    data object Closed : UserReport
}

data object ParkingStatusReported : UserReport

data object RoutingQualityReportCreated : UserReport

data object WeighStationStatusReported : UserReport
