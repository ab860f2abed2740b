/*
 * Adapts one FlowCollector to many upstream flows: emit switches on the fixed classId and then
 * forwards the value unchanged, drops it, replaces null with a default, or maps it to a derived
 * value before calling delegate.emit. The casts assume each classId is paired only with a flow of
 * the matching element type, and a mismatched value throws ClassCastException inside emit. Some
 * branches read HereSDKManager state, normalEngineStatuses or checkLocationGranted, at the moment
 * each value arrives.
 */
package trucker.common.maps.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.here.sdk.location.LocationEngineStatus
import kotlinx.coroutines.flow.FlowCollector
import trucker.common.connection.model.Connection
import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.devtools.model.DevTools
import trucker.common.guidance.model.Remaining
import trucker.common.location.model.GpsSignal
import trucker.common.location.model.Location
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.model.MapType
import trucker.common.maps.model.TextSize
import trucker.common.maps.model.Tilt
import trucker.common.offline.model.MapUpdates
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.Progress
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.library.activity.device.ActivityEvent.ActivityResult

/**
 * Collector that applies one of several filter or map steps, chosen by [classId],
 * to each value before passing it on to [delegate].
 */
class HereSDKManagerFlowCollector(
    val delegate: FlowCollector<Any?>,
    val classId: Int,
) : FlowCollector<Any?> {

    /**
     * Discards the middle argument and builds the same collector from delegate and classId.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(delegate: FlowCollector<Any?>, ignored: Any?, classId: Int) : this(delegate, classId)

    /**
     * Each call emits at most once to delegate, and filtering branches emit nothing when the value
     * fails their check.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            // Emits true only when the engine status is in HereSDKManager.normalEngineStatuses.
            19 -> {
                delegate.emit(HereSDKManager.normalEngineStatuses.contains(value as LocationEngineStatus))
            }
            // The permission check runs for each value, so values that arrive while location is
            // not granted are dropped rather than held back.
            0 -> {
                if (HereSDKManager.checkLocationGranted()) {
                    delegate.emit(value)
                }
            }
            6 -> {
                if (value is UpcomingPoiProgress.Done) {
                    delegate.emit(value)
                }
            }
            // Branches of this form replace a null value with a fixed default, so here null
            // becomes false.
            8 -> delegate.emit(value as Boolean? ?: false)
            3 -> delegate.emit(value as Set<*>? ?: DevToolsSettingsUseCase.DEFAULT)
            4 -> delegate.emit(value as DevTools? ?: DevTools.Disabled)
            5 -> delegate.emit(value as Boolean? ?: false)
            7 -> delegate.emit(value as Tilt? ?: Tilt.GUIDANCE)
            23 -> delegate.emit(value as Boolean? ?: false)
            // A null Remaining yields null rather than a default.
            9 -> delegate.emit((value as Remaining?)?.distance)
            10 -> delegate.emit((value as Route?)?.itinerary.orEmpty())
            11 -> delegate.emit((value as List<*>?) ?: emptyList<Any?>())
            // Reads the "JOB_ADVISER_CHAT_ID" string key from the preferences and emits null when
            // the key is absent.
            12 -> delegate.emit(value.let { it as MutablePreferences }[stringPreferencesKey("JOB_ADVISER_CHAT_ID")])
            // Any Number is truncated with toInt before the comparison, so 0.5 becomes 0 and emits
            // false.
            13 -> delegate.emit((value as Number).toInt() > 0)
            // Forwards the original number, not a Boolean, and only when it is positive.
            18 -> {
                if ((value as Number).toInt() > 0) {
                    delegate.emit(value)
                }
            }
            21 -> delegate.emit((value as Number).toInt() > 0)
            14 -> {
                // This cast is unconditional, so a value that is not an ActivityResult throws here
                // instead of being skipped as in the next branch.
                val result = (value as ActivityResult)
                if (result.requestCode == 2050) {
                    delegate.emit(result)
                }
            }
            15 -> {
                if (value is ActivityResult) {
                    delegate.emit(value)
                }
            }
            16 -> {
                // The when covers every GpsSignal value, and only MEDIUM maps to true.
                when (value as GpsSignal) {
                    GpsSignal.LOW -> delegate.emit(false)
                    GpsSignal.MEDIUM -> delegate.emit(true)
                    GpsSignal.HIGH -> delegate.emit(false)
                }
            }
            1 -> {
                if (value is Connection.System.Connected) {
                    delegate.emit(value)
                }
            }
            2 -> {
                delegate.emit(Connection(value as Connection.System))
            }
            // The incoming value is ignored, and each upstream emission triggers a fresh
            // permission check.
            20 -> {
                delegate.emit(HereSDKManager.checkLocationGranted())
            }
            17 -> {
                delegate.emit(LocationUpdate.Available(value as Location))
            }
            22 -> delegate.emit(value as MapType? ?: MapType.NORMAL)
            25 -> {
                if (value as Boolean) {
                    delegate.emit(value)
                }
            }
            24 -> delegate.emit(value as TextSize? ?: TextSize.DEFAULT)
            26 -> {
                // Any state other than Running reports Progress(0).
                val progress = ((value as PackageDownload) as? PackageDownload.Running)?.progress ?: Progress(0)
                delegate.emit(progress)
            }
            27 -> {
                val packages = (value as List<*>)
                // For example, a list of three packages emits MapUpdates.Update(3), and an empty
                // list emits NoUpdates.
                delegate.emit(if (packages.isEmpty()) MapUpdates.NoUpdates else MapUpdates.Update(packages.size))
            }
            28 -> {
                val progress = ((value as MapsUpdateProgress) as? MapsUpdateProgress.Running)?.progress ?: Progress(0)
                delegate.emit(progress)
            }
            else -> {
                // Handles every classId that has no branch of its own and passes through only
                // PackageDownload.Idle values.
                if (value is PackageDownload.Idle) {
                    delegate.emit(value)
                }
            }
        }
    }
}
