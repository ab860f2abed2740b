/*
 * Decides whether to offer the notification permission request and handles the user's answer.
 * NeedToRequest asks only while the stored "requested" flag is not true and the permission check
 * returns false. Allow and Deny both end in NavigateToDiscover, which stores the flag and then
 * navigates, so the request is not offered again.
 */
package trucker.feature.notification.domain

import trucker.common.notification.domain.NotificationUseCase.CheckNotificationPermission
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission

internal sealed class NotificationUseCase {

    class NeedToRequest(
        private val showNotificationPermissionRequest:
        ShowNotificationPermissionRequest,
        private val checkPermission: CheckNotificationPermission
    ) {
        suspend operator fun invoke(): Boolean {
            // The stored flag is checked first, so the permission check runs only while it is
            // unset.
            return if (showNotificationPermissionRequest()) {
                !checkPermission.invoke()
            } else false
        }
    }

    class ShowNotificationPermissionRequest(
        private val repository: NotificationRequestedRepository
    ) {
        // The request is shown only if it has not been stored as requested yet
        suspend operator fun invoke(): Boolean = !repository.load().isTrue()
    }

    class Allow(
        private val requestPermission: PermissionUseCase.Request,
        private val navigateToDiscover: NavigateToDiscover
    ) {
        suspend operator fun invoke() {
            // Navigation waits until the permission request returns.
            requestPermission(listOf(Permission.NOTIFICATION))
            navigateToDiscover()
        }

    }

    class Deny(
        private val navigateToDiscover: NavigateToDiscover
    ) {

        /**
         * The argument is ignored; denying has the same effect as finishing without a request.
         */
        suspend operator fun invoke(value: Any?) = navigateToDiscover()
    }

    class NavigateToDiscover(
        private val repository: NotificationRequestedRepository,
        private val navigation: NotificationNavigation
    ) {
        suspend operator fun invoke() {
            // Stored before navigating, so ShowNotificationPermissionRequest returns false from
            // then on.
            repository.store(true)
            navigation.goToDiscover()
        }
    }

    companion object {
        /**
         * A null flag counts as false, so a flag never stored still shows the request.
         */
        inline fun Boolean?.isTrue(): Boolean = this == true
    }

}
