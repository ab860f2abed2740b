/*
 * Gives three entry points to permission state, each casting the PermissionController interface to
 * PermissionControllerImpl. Check and Request both suspend, queue a PermissionCheckAction on the
 * controller's activity queue and then process the queue. The action resumes with Granted when
 * nothing is missing. The two differ in the block for missing permissions: Check resumes with
 * Denied right away, and Request asks the system and waits for the result event. ObserveUpdates
 * exposes the controller's resume signal.
 */
package trucker.common.permission.domain

import androidx.core.app.ActivityCompat

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import trucker.common.permission.device.PermissionCheckAction
import trucker.common.permission.device.PermissionControllerImpl
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult
import trucker.library.architecture.domain.UseCase

class PermissionUseCase {
    class Check internal constructor(private val permissionController: PermissionController) {
        /**
         * Never shows a system dialog; any permission that is not granted makes the result Denied.
         */
        suspend operator fun invoke(permissions: List<Permission>): PermissionResult =
            suspendCancellableCoroutine { continuation ->
                val controller = permissionController as PermissionControllerImpl
                val activityQueue = controller.activityQueue
                // The action is queued before processQueue is called, so the processing that
                // follows includes it.
                activityQueue.queue.add(
                    PermissionCheckAction(
                        permissions = permissions,
                        permissionController = controller,
                        continuation = continuation,
                        block = { cont, _, _ ->
                            cont.resume(PermissionResult.Denied)
                        }
                    )
                )
                activityQueue.processQueue()
            }
    }

    class Request internal constructor(private val permissionController: PermissionController) {
        /**
         * Suspends until the user answers the system dialog, unless nothing is missing.
         */
        suspend operator fun invoke(permissions: List<Permission>): PermissionResult =
            suspendCancellableCoroutine { continuation ->
                val controller = permissionController as PermissionControllerImpl
                val activityQueue = controller.activityQueue
                // In the block, the continuation is stored under a fresh code before
                // requestPermissions is called. That way the result event, which carries the same
                // code, finds it in continuationMap. With the starting value, the first request
                // uses 10 and the next uses 11.
                activityQueue.queue.add(
                    PermissionCheckAction(
                        permissions = permissions,
                        permissionController = controller,
                        continuation = continuation,
                        block = { cont, notGrantedPermissions, activity ->
                            val code = controller.requestCode++
                            controller.continuationMap[code] = cont
                            ActivityCompat.requestPermissions(activity, notGrantedPermissions.toTypedArray(), code)
                        }
                    )
                )
                activityQueue.processQueue()
            }
    }

    class ObserveUpdates internal constructor(private val permissionController: PermissionController) : UseCase<Unit, SharedFlow<Unit>> {
        /**
         * Returns a read-only view, so callers can collect resume signals but cannot emit them.
         */
        override operator fun invoke(params: Unit): SharedFlow<Unit> = (permissionController as PermissionControllerImpl).updates.asSharedFlow()
    }
}
