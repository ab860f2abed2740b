/*
 * Holds one long and applies it to an argument whose type depends on classId. The long is either
 * written to a DataOutputStream, used as the lower bound of a WorkSpec query on a
 * SQLiteConnection, or stored in MutablePreferences under HeartBeatInfoStorage.GLOBAL. The query
 * branch maps every matching row, including its constraint columns, into a WorkSpec and returns
 * the list; the other branches return Unit or null. Callers must pass an argument that matches the
 * classId given at construction, or the cast throws ClassCastException.
 */
package trucker.library.depot.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.room.fromByteArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.NetworkRequestCompat

import coil.getColumnIndexOrThrow

import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage

import dagger.internal.Preconditions

import java.io.DataOutputStream

/**
 * classId and value are fixed at construction, so an instance always runs the same branch with the
 * same long.
 */
class LongMarshallerExternalSyntheticLambda0(
    private val value: Long,
    private val classId: Int
) : (Any?) -> Any? {

    // classId selects which of the merged bodies runs.
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                @Suppress("NAME_SHADOWING") val p1 = p1 as DataOutputStream
                // DataOutputStream.writeLong writes the value as eight big-endian bytes.
                p1.writeLong(value)
                return Unit
            }

            1 -> {
                @Suppress("NAME_SHADOWING") val p1 = p1 as SQLiteConnection
                // The query keeps rows whose last_enqueue_time is at or after value and whose
                // state is in the listed set, newest first; the single placeholder receives value.
                val _stmt: SQLiteStatement =
                    p1.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                // The try/finally closes the statement on every exit, including when a column
                // lookup or row conversion throws partway through.
                try {
                    var _argIndex: Int = 1
                    // SQLite binding indexes start at 1, so value fills the only placeholder.
                    _stmt.bindLong(_argIndex, value)
                    @Suppress("UNCHECKED_CAST", "USELESS_CAST") val _result: MutableList<WorkSpec> =
                        mutableListOf<WorkSpec>()
                    // Column positions are looked up by name once, before any row is read, rather
                    // than per row; this also means the code does not depend on the column order
                    // that SELECT * returns.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                    val _columnIndexOfWorkerClassName: Int =
                        getColumnIndexOrThrow(_stmt, "worker_class_name")
                    val _columnIndexOfInputMergerClassName: Int =
                        getColumnIndexOrThrow(_stmt, "input_merger_class_name")
                    val _columnIndexOfInput: Int = getColumnIndexOrThrow(_stmt, "input")
                    val _columnIndexOfOutput: Int = getColumnIndexOrThrow(_stmt, "output")
                    val _columnIndexOfInitialDelay: Int = getColumnIndexOrThrow(_stmt, "initial_delay")
                    val _columnIndexOfIntervalDuration: Int =
                        getColumnIndexOrThrow(_stmt, "interval_duration")
                    val _columnIndexOfFlexDuration: Int = getColumnIndexOrThrow(_stmt, "flex_duration")
                    val _columnIndexOfRunAttemptCount: Int =
                        getColumnIndexOrThrow(_stmt, "run_attempt_count")
                    val _columnIndexOfBackoffPolicy: Int = getColumnIndexOrThrow(_stmt, "backoff_policy")
                    val _columnIndexOfBackoffDelayDuration: Int =
                        getColumnIndexOrThrow(_stmt, "backoff_delay_duration")
                    val _columnIndexOfLastEnqueueTime: Int =
                        getColumnIndexOrThrow(_stmt, "last_enqueue_time")
                    val _columnIndexOfMinimumRetentionDuration: Int =
                        getColumnIndexOrThrow(_stmt, "minimum_retention_duration")
                    val _columnIndexOfScheduleRequestedAt: Int =
                        getColumnIndexOrThrow(_stmt, "schedule_requested_at")
                    val _columnIndexOfRunInForeground: Int =
                        getColumnIndexOrThrow(_stmt, "run_in_foreground")
                    val _columnIndexOfOutOfQuotaPolicy: Int =
                        getColumnIndexOrThrow(_stmt, "out_of_quota_policy")
                    val _columnIndexOfPeriodCount: Int = getColumnIndexOrThrow(_stmt, "period_count")
                    val _columnIndexOfGeneration: Int = getColumnIndexOrThrow(_stmt, "generation")
                    val _columnIndexOfNextScheduleTimeOverride: Int =
                        getColumnIndexOrThrow(_stmt, "next_schedule_time_override")
                    val _columnIndexOfNextScheduleTimeOverrideGeneration: Int =
                        getColumnIndexOrThrow(_stmt, "next_schedule_time_override_generation")
                    val _columnIndexOfStopReason: Int = getColumnIndexOrThrow(_stmt, "stop_reason")
                    val _columnIndexOfTraceTag: Int = getColumnIndexOrThrow(_stmt, "trace_tag")
                    val _columnIndexOfBackoffOnSystemInterruptions: Int =
                        getColumnIndexOrThrow(_stmt, "backoff_on_system_interruptions")
                    val _columnIndexOfRequiredNetworkType: Int =
                        getColumnIndexOrThrow(_stmt, "required_network_type")
                    val _columnIndexOfRequiredNetworkRequest: Int =
                        getColumnIndexOrThrow(_stmt, "required_network_request")
                    val _columnIndexOfRequiresCharging: Int =
                        getColumnIndexOrThrow(_stmt, "requires_charging")
                    val _columnIndexOfRequiresDeviceIdle: Int =
                        getColumnIndexOrThrow(_stmt, "requires_device_idle")
                    val _columnIndexOfRequiresBatteryNotLow: Int =
                        getColumnIndexOrThrow(_stmt, "requires_battery_not_low")
                    val _columnIndexOfRequiresStorageNotLow: Int =
                        getColumnIndexOrThrow(_stmt, "requires_storage_not_low")
                    val _columnIndexOfTriggerContentUpdateDelay: Int =
                        getColumnIndexOrThrow(_stmt, "trigger_content_update_delay")
                    val _columnIndexOfTriggerMaxContentDelay: Int =
                        getColumnIndexOrThrow(_stmt, "trigger_max_content_delay")
                    val _columnIndexOfContentUriTriggers: Int =
                        getColumnIndexOrThrow(_stmt, "content_uri_triggers")
                    // step() advances one row and returns false after the last one, so a query
                    // with no matches yields an empty list rather than an error.
                    while (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpState: WorkInfo.State
                        // Integer columns come back as Long and are narrowed with toInt();
                        // enum-like columns then pass through the Preconditions converters to
                        // become WorkInfo.State, BackoffPolicy, OutOfQuotaPolicy or NetworkType.
                        _tmpState = Preconditions.intToState(_stmt.getLong(_columnIndexOfState).toInt())
                        val _tmpWorkerClassName: String
                        _tmpWorkerClassName = _stmt.getText(_columnIndexOfWorkerClassName)
                        val _tmpInputMergerClassName: String
                        _tmpInputMergerClassName = _stmt.getText(_columnIndexOfInputMergerClassName)
                        val _tmpInput: Data
                        // input and output are stored as blobs and rebuilt into Data objects for
                        // each row.
                        _tmpInput = fromByteArray(_stmt.getBlob(_columnIndexOfInput))
                        val _tmpOutput: Data
                        _tmpOutput = fromByteArray(_stmt.getBlob(_columnIndexOfOutput))
                        val _tmpInitialDelay: Long
                        _tmpInitialDelay = _stmt.getLong(_columnIndexOfInitialDelay)
                        val _tmpIntervalDuration: Long
                        _tmpIntervalDuration = _stmt.getLong(_columnIndexOfIntervalDuration)
                        val _tmpFlexDuration: Long
                        _tmpFlexDuration = _stmt.getLong(_columnIndexOfFlexDuration)
                        val _tmpRunAttemptCount: Int
                        _tmpRunAttemptCount = _stmt.getLong(_columnIndexOfRunAttemptCount).toInt()
                        val _tmpBackoffPolicy: BackoffPolicy
                        _tmpBackoffPolicy = Preconditions.intToBackoffPolicy(_stmt.getLong(_columnIndexOfBackoffPolicy).toInt())
                        val _tmpBackoffDelayDuration: Long
                        _tmpBackoffDelayDuration = _stmt.getLong(_columnIndexOfBackoffDelayDuration)
                        val _tmpLastEnqueueTime: Long
                        _tmpLastEnqueueTime = _stmt.getLong(_columnIndexOfLastEnqueueTime)
                        val _tmpMinimumRetentionDuration: Long
                        _tmpMinimumRetentionDuration = _stmt.getLong(_columnIndexOfMinimumRetentionDuration)
                        val _tmpScheduleRequestedAt: Long
                        _tmpScheduleRequestedAt = _stmt.getLong(_columnIndexOfScheduleRequestedAt)
                        val _tmpRunInForeground: Boolean
                        // Boolean flags are stored as integers: 0 becomes false and any other
                        // value becomes true, so both 1 and 2 read as true.
                        _tmpRunInForeground = _stmt.getLong(_columnIndexOfRunInForeground).toInt() != 0
                        val _tmpOutOfQuotaPolicy: OutOfQuotaPolicy
                        _tmpOutOfQuotaPolicy = Preconditions.intToOutOfQuotaPolicy(_stmt.getLong(_columnIndexOfOutOfQuotaPolicy).toInt())
                        val _tmpPeriodCount: Int
                        _tmpPeriodCount = _stmt.getLong(_columnIndexOfPeriodCount).toInt()
                        val _tmpGeneration: Int
                        _tmpGeneration = _stmt.getLong(_columnIndexOfGeneration).toInt()
                        val _tmpNextScheduleTimeOverride: Long
                        _tmpNextScheduleTimeOverride = _stmt.getLong(_columnIndexOfNextScheduleTimeOverride)
                        val _tmpNextScheduleTimeOverrideGeneration: Int
                        _tmpNextScheduleTimeOverrideGeneration = _stmt.getLong(_columnIndexOfNextScheduleTimeOverrideGeneration).toInt()
                        val _tmpStopReason: Int
                        _tmpStopReason = _stmt.getLong(_columnIndexOfStopReason).toInt()
                        // trace_tag is the only text column checked with isNull before it is read,
                        // which matches its nullable String? type.
                        val _tmpTraceTag: String?
                        if (_stmt.isNull(_columnIndexOfTraceTag)) {
                            _tmpTraceTag = null
                        } else {
                            _tmpTraceTag = _stmt.getText(_columnIndexOfTraceTag)
                        }
                        // backoff_on_system_interruptions has three states: NULL stays null, 0
                        // becomes false and any other integer becomes true. The Int? intermediate
                        // keeps NULL distinct from 0.
                        val _tmp: Int?
                        if (_stmt.isNull(_columnIndexOfBackoffOnSystemInterruptions)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfBackoffOnSystemInterruptions).toInt()
                        }
                        val _tmpBackoffOnSystemInterruptions: Boolean?
                        if (_tmp == null) {
                            _tmpBackoffOnSystemInterruptions = null
                        } else {
                            _tmpBackoffOnSystemInterruptions = _tmp != 0
                        }
                        val _tmpRequiredNetworkType: NetworkType
                        _tmpRequiredNetworkType = Preconditions.intToNetworkType(_stmt.getLong(_columnIndexOfRequiredNetworkType).toInt())
                        // The network request blob is decoded into a nullable
                        // NetworkRequestCompat, as its declared type allows.
                        val _tmpRequiredNetworkRequestCompat: NetworkRequestCompat?
                        _tmpRequiredNetworkRequestCompat = Preconditions.`toNetworkRequest$work_runtime_release`(_stmt.getBlob(_columnIndexOfRequiredNetworkRequest))
                        val _tmpRequiresCharging: Boolean
                        _tmpRequiresCharging = _stmt.getLong(_columnIndexOfRequiresCharging).toInt() != 0
                        val _tmpRequiresDeviceIdle: Boolean
                        _tmpRequiresDeviceIdle = _stmt.getLong(_columnIndexOfRequiresDeviceIdle).toInt() != 0
                        val _tmpRequiresBatteryNotLow: Boolean
                        _tmpRequiresBatteryNotLow = _stmt.getLong(_columnIndexOfRequiresBatteryNotLow).toInt() != 0
                        val _tmpRequiresStorageNotLow: Boolean
                        _tmpRequiresStorageNotLow = _stmt.getLong(_columnIndexOfRequiresStorageNotLow).toInt() != 0
                        val _tmpTriggerContentUpdateDelay: Long
                        _tmpTriggerContentUpdateDelay = _stmt.getLong(_columnIndexOfTriggerContentUpdateDelay)
                        val _tmpTriggerMaxContentDelay: Long
                        _tmpTriggerMaxContentDelay = _stmt.getLong(_columnIndexOfTriggerMaxContentDelay)
                        val _tmpContentUriTriggers: Set<Constraints.ContentUriTrigger>
                        val _tmp_1: ByteArray
                        _tmp_1 = _stmt.getBlob(_columnIndexOfContentUriTriggers)
                        // content_uri_triggers is stored as a single blob and decoded into a set
                        // of ContentUriTrigger values.
                        _tmpContentUriTriggers = Preconditions.byteArrayToSetOfTriggers(_tmp_1)
                        val _tmpConstraints: Constraints
                        // The network, device and content-trigger columns are gathered into one
                        // Constraints object, and WorkSpec takes that object instead of the
                        // separate fields.
                        _tmpConstraints =
                            Constraints(_tmpRequiredNetworkRequestCompat, _tmpRequiredNetworkType,
                                _tmpRequiresCharging, _tmpRequiresDeviceIdle,
                                _tmpRequiresBatteryNotLow, _tmpRequiresStorageNotLow,
                                _tmpTriggerContentUpdateDelay, _tmpTriggerMaxContentDelay,
                                _tmpContentUriTriggers)
                        val _item: WorkSpec
                        // The arguments are positional, so their order must match the WorkSpec
                        // constructor exactly; swapping two Long durations would still compile but
                        // would store wrong values.
                        _item = WorkSpec(_tmpId, _tmpState, _tmpWorkerClassName,
                            _tmpInputMergerClassName, _tmpInput, _tmpOutput, _tmpInitialDelay,
                            _tmpIntervalDuration, _tmpFlexDuration, _tmpConstraints,
                            _tmpRunAttemptCount, _tmpBackoffPolicy, _tmpBackoffDelayDuration,
                            _tmpLastEnqueueTime, _tmpMinimumRetentionDuration,
                            _tmpScheduleRequestedAt, _tmpRunInForeground, _tmpOutOfQuotaPolicy,
                            _tmpPeriodCount, _tmpGeneration, _tmpNextScheduleTimeOverride,
                            _tmpNextScheduleTimeOverrideGeneration, _tmpStopReason, _tmpTraceTag,
                            _tmpBackoffOnSystemInterruptions)
                        // Rows are appended in the order the query returns them, so the list stays
                        // sorted by last_enqueue_time, newest first.
                        _result.add(_item)
                    }
                    // Returning from inside try still runs finally, so the statement is closed
                    // before the list reaches the caller.
                    return _result
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // Every classId other than 0 or 1 reaches this branch.
                @Suppress("NAME_SHADOWING") val p1 = p1 as MutablePreferences

                // Assigning to the key replaces any value already stored under
                // HeartBeatInfoStorage.GLOBAL.
                p1[HeartBeatInfoStorage.GLOBAL] = value

                // This branch returns null rather than Unit; its only effect is the change to the
                // passed preferences.
                return null
            }

        }
    }

}
