/*
 * Checks the Play Store for an app update and starts the Play Core update flow on an activity
 * supplied by ActivityQueue. checkUpdateAvailable turns the store's AppUpdateInfo into an
 * AppUpdate state held in appUpdate. isUpdateAvailable reports that state as a yes or no, and
 * update reruns the check before reading the state to pick an immediate or flexible flow. Two
 * collectors started in init run in ApplicationScope: activity results set updateStatus, and each
 * resume restarts an immediate flow the store still reports as in progress.
 */
package trucker.feature.force.update.device

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE


import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import trucker.feature.force.update.domain.UpdateController
import trucker.feature.force.update.model.UpdateAvailable
import trucker.feature.force.update.model.UpdateStatus
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.logging.logD

/**
 * Update controller
 */
@SuppressLint("VisibleForTests")
internal class UpdateControllerImpl(
    private val activityQueue: ActivityQueue,
    context: Context,
    activityEventsSource: ActivityEventsSource,
) : UpdateController {

    /**
     * Result of the latest store check; Immediate and Flexible keep the AppUpdateInfo that
     * startUpdateFlow needs.
     */
    sealed interface AppUpdate {

        /**
         * State before any check has finished.
         */
        data object Idle : AppUpdate

        data object None : AppUpdate

        data class Error(
            val exception: Throwable,
        ) : AppUpdate

        data class Immediate(
            val info: AppUpdateInfo,
        ) : AppUpdate

        data class Flexible(
            val info: AppUpdateInfo,
        ) : AppUpdate
    }

    /**
     * In this class only checkUpdateAvailable writes this, and update reads it right after
     * awaiting that check.
     */
    private val appUpdate = MutableStateFlow<AppUpdate>(AppUpdate.Idle)

    /**
     * Starts Idle, and in this class only the activity-result collector in init writes it.
     */
    @JvmField
    val updateStatus: MutableStateFlow<UpdateStatus> =
        MutableStateFlow(UpdateStatus.Idle.INSTANCE)

    private val appUpdateManager = AppUpdateManagerFactory.create(context)

    /**
     * The cast requires the source to be ActivityEvents, otherwise construction throws
     * ClassCastException; neither collector is cancelled by this class.
     */
    init {
        (activityEventsSource as ActivityEvents).eventsChannel.asSharedFlow()
            .filterIsInstance<ActivityEvent.ActivityResult>()
            .onEach { event ->
                val status =
                    if (event.resultCode == Activity.RESULT_OK) {
                        UpdateStatus.Success.INSTANCE
                    } else {
                        // Any code other than RESULT_OK becomes an error; for example
                        // RESULT_CANCELED gives Error(0).
                        UpdateStatus.Error(event.resultCode)
                    }
                logD { "activity result update status: $status" }
                updateStatus.value = status
            }
            .launchIn(ApplicationScope)
        // Resume events hold the activity through a reference read with get(), and events whose
        // activity is gone or is not an Activity are skipped.
        activityEventsSource.eventsChannel.asSharedFlow()
            .filterIsInstance<ActivityEvent.ActivityResume>()
            .onEach { event ->
                val activity = event.activity.get() as? Activity ?: return@onEach
                // Resume an update flow that was interrupted while the app was in the background
                appUpdateManager.appUpdateInfo.addOnSuccessListener { info: AppUpdateInfo ->
                    if (info.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // The flow is restarted as IMMEDIATE whatever type was used when it began.
                        appUpdateManager.startUpdateFlow(
                            info,
                            activity,
                            AppUpdateOptions.defaultOptions(IMMEDIATE),
                        )
                    }
                }
            }
            .launchIn(ApplicationScope)
    }

    /**
     * Turns the Play task callbacks into a suspend call in which the success or the failure
     * listener resumes the continuation; cancelling the caller does not cancel the task.
     */
    private suspend fun checkUpdateAvailable(staleVersion: Boolean): UpdateAvailable =
        suspendCoroutine { continuation ->
            val task = appUpdateManager.appUpdateInfo
            task.addOnSuccessListener { info: AppUpdateInfo ->
                logD { "check app update success" }
                val updateAvailable = info.updateAvailability() == UPDATE_AVAILABLE
                val inImmediateUpdate = info.isUpdateTypeAllowed(IMMEDIATE)
                val inFlexibleUpdate = info.isUpdateTypeAllowed(FLEXIBLE)
                // Priority 4 with IMMEDIATE allowed gives Immediate; priority 3 with only FLEXIBLE
                // allowed and staleVersion false gives Flexible; staleVersion true with IMMEDIATE
                // allowed gives Immediate at any priority.
                val isImmediate =
                    inImmediateUpdate &&
                            info.updatePriority() >= IMMEDIATE_UPDATE_PRIORITY
                appUpdate.value =
                    if (updateAvailable) {
                        // A stale version takes the immediate path whenever IMMEDIATE is
                        // allowed. Otherwise only priority selects Immediate, and Flexible needs
                        // FLEXIBLE to be allowed.
                        if (isImmediate || (staleVersion && inImmediateUpdate)) {
                            AppUpdate.Immediate(info)
                        } else if (inFlexibleUpdate) {
                            AppUpdate.Flexible(info)
                        } else {
                            AppUpdate.None
                        }
                    } else {
                        AppUpdate.None
                    }
                // Resumes with the state just stored, mapped to the domain UpdateAvailable.
                continuation.resume(appUpdate.value.updateAvailable)
            }
            task.addOnFailureListener { exception: Exception ->
                logD { "check app update failure: $exception" }
                // Storing Error leads a following update() to return false.
                appUpdate.value = AppUpdate.Error(exception)
                continuation.resume(appUpdate.value.updateAvailable)
            }
        }

    /**
     * True when the store offers an update to show now. Skipped updates are not offered, unless
     * this version is no longer supported.
     */
    suspend fun isUpdateAvailable(staleVersion: Boolean, skipUpdates: Boolean): Boolean {
        // A stale version ignores skipUpdates and still asks the store.
        if (skipUpdates && !staleVersion) return false
        // Idle, None and Error all count as no update.
        return when (checkUpdateAvailable(staleVersion)) {
            UpdateAvailable.Immediate, UpdateAvailable.Flexible -> true
            else -> false
        }
    }

    suspend fun update(): Boolean {
        // Passing true sends any update that allows IMMEDIATE down the immediate path whatever its
        // priority; the returned value is ignored and the state is read from appUpdate instead.
        checkUpdateAvailable(true)
        val info =
            when (val value = appUpdate.value) {
                is AppUpdate.Immediate -> {
                    value.info
                }

                is AppUpdate.Flexible -> {
                    value.info
                }

                else -> return false
            }
        // The flow type comes from the same state, and the queued block runs only when
        // ActivityQueue hands it an activity.
        when (appUpdate.value) {
            is AppUpdate.Immediate -> {
                activityQueue.queue.add { activity ->
                    appUpdateManager.startUpdateFlow(
                        info,
                        activity,
                        AppUpdateOptions.defaultOptions(IMMEDIATE),
                    )
                }
                // The queue is processed right after the add so that the block can run on an
                // activity that is available now; true means the flow was queued, not that the
                // update was installed.
                activityQueue.processQueue()
            }

            is AppUpdate.Flexible -> {
                activityQueue.queue.add { activity ->
                    appUpdateManager.startUpdateFlow(
                        info,
                        activity,
                        AppUpdateOptions.defaultOptions(FLEXIBLE),
                    )
                }
                activityQueue.processQueue()
            }

            else -> return false
        }
        return true
    }

    private companion object {

        /**
         * Maps the internal state to the domain type and drops the AppUpdateInfo.
         */
        private val AppUpdate.updateAvailable: UpdateAvailable
            get() =
                when (this) {
                    AppUpdate.Idle -> UpdateAvailable.Idle
                    AppUpdate.None -> UpdateAvailable.None
                    is AppUpdate.Error -> UpdateAvailable.Error(exception)
                    is AppUpdate.Immediate -> UpdateAvailable.Immediate
                    is AppUpdate.Flexible -> UpdateAvailable.Flexible
                }

        /**
         * Store priorities at or above this value choose Immediate when IMMEDIATE is allowed.
         */
        private const val IMMEDIATE_UPDATE_PRIORITY = 4
    }
}
