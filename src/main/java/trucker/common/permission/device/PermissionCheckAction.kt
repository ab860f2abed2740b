/*
 * Runs once an Activity is available and checks a list of Permission values against Android's
 * runtime permission state. Each Permission becomes zero or more Android permission names, and the
 * names already granted are dropped. If none remain, the continuation is resumed with Granted.
 * Otherwise the caller's block receives the continuation, the missing names and the activity, and
 * it decides how the suspension ends.
 */
package trucker.common.permission.device

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult

class PermissionCheckAction(
    private val permissions: List<Permission>,
    private val permissionController: PermissionControllerImpl,
    private val continuation: CancellableContinuation<PermissionResult>,
    private val block: (CancellableContinuation<PermissionResult>, List<String>, Activity) -> Unit,
) : (Activity) -> Unit {
    /**
     * The mapping uses the enum's ordinal position, so reordering Permission changes which Android
     * permissions each value stands for. Duplicates are kept: ordinals 0 and 1 together yield
     * coarse location twice.
     */
    override fun invoke(activity: Activity) = permissions
        .flatMap { permission ->
            // Android runtime permissions needed for each permission, depending on the API level
            when (permission.ordinal) {
                0 -> listOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                )
                1 -> listOf("android.permission.ACCESS_COARSE_LOCATION")
                2 -> listOf("android.permission.ACCESS_FINE_LOCATION")
                // Below API 29 this value maps to no names, so it adds nothing to check and never
                // blocks a Granted result.
                3 -> if (Build.VERSION.SDK_INT < 29) {
                    emptyList()
                } else {
                    listOf("android.permission.ACCESS_BACKGROUND_LOCATION")
                }
                // Below API 33 this value also maps to nothing. On API 32, a list holding only
                // ordinal 4 therefore resumes with Granted.
                4 -> if (Build.VERSION.SDK_INT < 33) {
                    emptyList()
                } else {
                    listOf("android.permission.POST_NOTIFICATIONS")
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        .filterNot { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }
        .let { notGrantedPermissions ->
            if (notGrantedPermissions.isEmpty()) {
                // Also reached when the input list is empty, which gives Granted.
                continuation.resume(PermissionResult.Granted)
            } else {
                block(continuation, notGrantedPermissions, activity)
            }
        }
}
