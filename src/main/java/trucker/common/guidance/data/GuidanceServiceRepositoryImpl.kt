/*
 * Starts the guidance notification service, but only while location permission is granted. start()
 * first asks PermissionUseCase.Check, through the injected controller, about the single LOCATION
 * permission. It then sends an explicit intent for GuidanceNotificationService through the held
 * context. Failures are logged instead of thrown.
 */
package trucker.common.guidance.data

import android.content.Context
import android.content.Intent

import trucker.library.logging.ViewTree

import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.system.GuidanceNotificationService
import trucker.common.permission.domain.PermissionController
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult.Granted

internal class GuidanceServiceRepositoryImpl(
    private val permissionController: PermissionController,
    private val context: Context,
) : GuidanceServiceRepository {

    override suspend fun start() {
        val permission = checkLocationPermission()
        if (permission) {
            // Any exception from building the intent or starting the service is caught and logged,
            // so start() always returns normally.
            runCatching {
                val service = GuidanceNotificationService::class.java
                val intent = Intent(context, service)
                context.startService(intent)
            }.onFailure {
                ViewTree.logFirebase("start guidance service", it)
            }
        }
    }

    private suspend fun checkLocationPermission(): Boolean {
        // Checks a one-item list, so the result covers location alone.
        val permissionResult = PermissionUseCase.Check(permissionController)(listOf(Permission.LOCATION))
        // Only the exact Granted result counts; any other result makes start() skip the service.
        return permissionResult == Granted
    }
}
