package trucker.common.truck.entrance.data

import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.truck.entrance.model.TruckEntranceEvent

/**
 * Logs the truck entrance events: a used entrance as TRUCK_ENTRANCE_USED and a selected one as
 * TRUCK_ENTRANCE_ADDED, each with the entrance coordinate.
 */
class TruckEntranceSoundAnalyticListener(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
) : AnalyticEventProcessor {

    override fun logEvent(event: AnalyticEvent) {
        when (event) {
            is TruckEntranceEvent.Used -> firebaseAnalyticLogger.logEvent("TRUCK_ENTRANCE_USED", mapOf("coordinate" to event.coordinate))
            is TruckEntranceEvent.Selected -> firebaseAnalyticLogger.logEvent("TRUCK_ENTRANCE_ADDED", mapOf("coordinate" to event.coordinate))
        }
    }
}
