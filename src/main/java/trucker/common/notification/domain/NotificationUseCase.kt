package trucker.common.notification.domain

import trucker.common.notification.model.PushNotification
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult

class NotificationUseCase {

    class CheckNotificationPermission(
        private val checkPermission: PermissionUseCase.Check
    ) {
        suspend fun invoke(): Boolean {
            val result = checkPermission.invoke(
                listOf(Permission.NOTIFICATION)
            )
            // Only a Granted result counts as permission; any other result returned by the
            // check yields false.
            return result is PermissionResult.Granted
        }
    }

    class ShowPush(
        private val notificationController: NotificationController
    ) {
        /** Shows a formatted push; a push that formats to nothing (null) is not shown. */
        operator fun invoke(notification: PushNotification?) {
            notification?.let(notificationController::show)
        }
    }
}
