/*
 * Reports driving-distance milestones as analytics events on a schedule. setEnabled enqueues one
 * unique periodic WorkManager job per DroveType and passes the type name as input data. When a job
 * runs, SendLogWorker calls sendLog, which loads the entries of the last type.days days from the
 * Room repository and converts their total to miles. sendLog then picks the highest threshold
 * reached and sends the same event and parameters to both the Firebase and Facebook loggers.
 * distanceBetween delegates to Android's Location helper.
 */
package trucker.feature.distance.data

import android.content.Context
import android.location.Location
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import androidx.work.Data
import androidx.work.ListenableWorker
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.domain.DistanceRoomRepository
import trucker.feature.distance.domain.DistanceRepository
import trucker.library.text.infrastructure.blankToNull

class DistanceRepositoryImpl(
    private val context: Context,
    private val roomRepository: DistanceRoomRepository,
    private val facebookLogger: FacebookLogger,
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
) : DistanceRepository {

    suspend fun sendLog(data: Data): ListenableWorker.Result {
        // A missing type name returns failure, so WorkManager does not retry this run.
        val stringType = data.getString(KEY_DROVE_TYPE) ?: return ListenableWorker.Result.failure()
        // The match is on the exact enum name written by setEnabled, so an unknown name also
        // fails.
        val type = DroveType.entries.firstOrNull { it.name == stringType } ?: return ListenableWorker.Result.failure()

        val endDate = ZonedDateTime.now()
        // The window is rolling and ends now, not aligned to calendar days.
        val startDate = endDate.minusDays(type.days)
        val entries = (roomRepository as DistanceRoomRepositoryImpl).load(startDate, endDate)
        // An empty window sums to 0, falls below every threshold and logs nothing.
        val distance = entries.sumBy { it.distance }
        // Event thresholds are in miles
        val miles = (distance / 1609.344)
        // Branches test from the highest threshold down, so only the largest milestone reached is
        // chosen; e.g. 170000 gives about 105.6 miles, which selects EVENT_TODAY_100 or
        // EVENT_WEEK_100.
        val logEvent = when(type) {
            DroveType.TODAY -> when {
                miles >= 500 -> EVENT_TODAY_500
                miles >= 250 -> EVENT_TODAY_250
                miles >= 100 -> EVENT_TODAY_100
                miles >= 50 -> EVENT_TODAY_50
                else -> null
            }
            DroveType.WEEK -> when {
                miles >= 2000 -> EVENT_WEEK_2000
                miles >= 1000 -> EVENT_WEEK_1000
                miles >= 500 -> EVENT_WEEK_500
                miles >= 250 -> EVENT_WEEK_250
                miles >= 100 -> EVENT_WEEK_100
                else -> null
            }
        }

        // With no event chosen, logging is skipped but the run still reports success.
        logEvent.blankToNull()?.run {
            val dateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
            // PARAM_DISTANCE carries the raw summed value, not the miles figure.
            val bundle = mapOf(
                PARAM_DISTANCE to distance.toString(),
                PARAM_START_DATE to startDate.format(dateTimeFormatter),
                PARAM_END_DATE to endDate.format(dateTimeFormatter),
            )

            firebaseAnalyticLogger.logEvent(this, bundle)
            facebookLogger.logEvent(this, bundle)
        }

        return ListenableWorker.Result.success()
    }

    /** Logging on schedules the daily and weekly milestone reports, once each (kept if already scheduled). */
    override fun setEnabled(enabled: Boolean) {
        // Passing false returns at once and does not cancel jobs already enqueued.
        if (!enabled) return
        DroveType.entries.forEach { type ->
            val request = PeriodicWorkRequestBuilder<SendLogWorker>(type.days, TimeUnit.DAYS)
                .setInputData(workDataOf(KEY_DROVE_TYPE to type.name))
                .build()
            // The unique name includes the enum name, so each type keeps its own independent
            // schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("sendLog_${type.name}", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    /**
     * Following the Location API, results[0] receives the distance in meters, so the caller must
     * supply a non-empty array.
     */
    override fun distanceBetween(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double, results: FloatArray) =
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results)

    companion object {
        // Written by setEnabled and read by sendLog; both must use this same key.
        private const val KEY_DROVE_TYPE = "droveType"

        private const val PARAM_DISTANCE = "distance"
        private const val PARAM_START_DATE = "startDate"
        private const val PARAM_END_DATE = "endDate"

        private const val EVENT_TODAY_50 = "DROVE_TODAY_50_MILES"
        private const val EVENT_TODAY_100 = "DROVE_TODAY_100_MILES"
        private const val EVENT_TODAY_250 = "DROVE_TODAY_250_MILES"
        private const val EVENT_TODAY_500 = "DROVE_TODAY_500_MILES"

        private const val EVENT_WEEK_100 = "DROVE_WEEK_100_MILES"
        private const val EVENT_WEEK_250 = "DROVE_WEEK_250_MILES"
        private const val EVENT_WEEK_500 = "DROVE_WEEK_500_MILES"
        private const val EVENT_WEEK_1000 = "DROVE_WEEK_1000_MILES"
        private const val EVENT_WEEK_2000 = "DROVE_WEEK_2000_MILES"
    }
}
