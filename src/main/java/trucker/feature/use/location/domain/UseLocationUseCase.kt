/*
 * Gates work on location permission: Open checks the permissions a CallTracer names and either
 * runs its success callback at once or saves the tracer as the repository's continuation and opens
 * the location screen. Allow and Deny later read that shared continuation, run its success or
 * failure callback and reset it to DEFAULT, so Open has to run before either of them.
 * ObservePermissionNotGranted turns permission updates into lists of location permissions that are
 * still denied.
 */
package trucker.feature.use.location.domain

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult
import trucker.feature.use.location.data.UseLocationRepositoryImpl
import trucker.library.architecture.domain.UseCase
import android.os.Build

class UseLocationUseCase {
    /**
     * Drops every update until all location permissions are granted, then maps each later update
     * to the current denied list, which may be non-empty again if a permission is revoked.
     */
    class ObservePermissionNotGranted(
        private val observePermissionUpdates: PermissionUseCase.ObserveUpdates,
        private val checkPermission: PermissionUseCase.Check,
    ) : UseCase<Unit, Flow<List<Permission>>> {
        override operator fun invoke(params: Unit): Flow<List<Permission>> =
            observePermissionUpdates()
                .dropWhile { notGrantedPermissions().isNotEmpty() }
                .map { notGrantedPermissions() }

        /**
         * Each permission is checked on its own, so one denial does not hide the others.
         */
        suspend fun notGrantedPermissions(): List<Permission> {
            return buildList {
                // A coarse denial also reports LOCATION, so a user who denied everything gets
                // [LOCATION, COARSE_LOCATION, FINE_LOCATION, BACKGROUND_LOCATION].
                if (checkPermission(listOf(Permission.COARSE_LOCATION)) == PermissionResult.Denied) {
                    addAll(listOf(Permission.LOCATION, Permission.COARSE_LOCATION))
                }

                if (checkPermission(listOf(Permission.FINE_LOCATION)) == PermissionResult.Denied) {
                    add(Permission.FINE_LOCATION)
                }

                if (checkPermission(listOf(Permission.BACKGROUND_LOCATION)) == PermissionResult.Denied) {
                    add(Permission.BACKGROUND_LOCATION)
                }
            }
        }
    }

    class Open(
        private val checkPermission: PermissionUseCase.Check,
        private val navigation: UseLocationNavigation,
        private val useLocationRepository: UseLocationRepository,
    ) {
        /**
         * Uses a no-op failure callback by default, and the tracer asks only for LOCATION.
         */
        suspend operator fun invoke(
            callsSucceeded: suspend () -> Unit,
            callsFailed: suspend () -> Unit = {},
        ) = invoke(CallTracer(callsSucceeded, callsFailed, listOf(Permission.LOCATION)))

        suspend operator fun invoke(callTracer: CallTracer) {
            // Copies the list so the removal below leaves the tracer's own callsStarted as it was.
            val permissions = ArrayList(callTracer.callsStarted)
            // Below Android Q this check skips background location. Allow still requests the
            // tracer's full list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) permissions.remove(Permission.BACKGROUND_LOCATION)
            // Any result other than Granted sends the user to the location screen.
            if (checkPermission(permissions) != PermissionResult.Granted) {
                // Remember what to resume once the user has answered the location screen
                useLocationRepository.continuation = callTracer
                navigation.navigateToFineLocation()
                return
            }
            callTracer.callsSucceeded.invoke()
        }
    }

    class Allow(
        private val requestPermission: PermissionUseCase.Request,
        private val navigation: UseLocationNavigation,
        private val useLocationRepository: UseLocationRepository,
    ) {
        suspend operator fun invoke() {
            val continuation = useLocationRepository.continuation
            return requestPermission(continuation.callsStarted).let { permissionResult ->
                when (permissionResult) {
                    PermissionResult.Granted -> result(continuation)
                    // On denial the continuation is kept, and neither callback runs here.
                    PermissionResult.Denied -> navigation.cancel()
                }
            }
        }

        private suspend fun result(continuation: CallTracer) {
            navigation.goBack()
            // Going back clears the location screen's ViewModel, whose scope runs this call: the
            // caller's continuation and the reset run to their end all the same.
            withContext(NonCancellable) {
                continuation.callsSucceeded()
                useLocationRepository.continuation = UseLocationRepositoryImpl.DEFAULT
            }
        }
    }

    class Deny(
        private val navigation: UseLocationNavigation,
        private val useLocationRepository: UseLocationRepository,
    ) {
        suspend operator fun invoke() {
            // The screen is left first, so the failure callback runs after navigation, as on the
            // success path.
            navigation.goBack()
            withContext(NonCancellable) {
                useLocationRepository.continuation.callsFailed()
                useLocationRepository.continuation = UseLocationRepositoryImpl.DEFAULT
            }
        }
    }
}
