/*
 * Holds one current in-app notification in the repository's mutable state flow and exposes use
 * cases that read, observe, set and clear it. Show stores a notification, Apply acts on the stored
 * one and resets to None, and Close resets to None. Busy and NotBusy switch between None and a
 * Busy marker without touching a real notification. Each use case reaches the state by casting the
 * repository to InAppNotificationRepositoryImpl and using its value flow.
 */
package trucker.feature.inapp.notifications.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.job.offer.model.JobOfferEvent
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.feature.inapp.notifications.data.InAppNotificationRepositoryImpl
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.model.JobOfferPromptEvent
import trucker.feature.inapp.notifications.model.ProfilePromptEvent
import trucker.library.architecture.domain.UseCase

interface InAppNotificationsUseCase {

    /**
     * Acts on the shown notification and closes it: a profile reminder opens the profile wizard,
     * a job offer is logged as applied.
     */
    class Apply(
        private val repository: InAppNotificationRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: DriverProfileNavigation
    ) : UseCase<InAppNotification, Unit> {

        override operator fun invoke(notification: InAppNotification) {
            // The state is reset to None after the branch for every type, so observers see the
            // notification closed even when no analytics event matches.
            when (notification) {
                is InAppNotification.ProfileReminder -> {
                    // The click is logged before navigating, so it is recorded even if the profile
                    // screen takes over.
                    logAnalyticEvent(ProfilePromptEvent.Click.INSTANCE)
                    navigation.goToProfile()
                }
                is InAppNotification.JobOffer -> logAnalyticEvent(JobOfferPromptEvent.Applied.INSTANCE)
            }
            (repository as InAppNotificationRepositoryImpl).value.value = InAppNotification.None.INSTANCE
        }
    }

    class Busy(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            with(repository as InAppNotificationRepositoryImpl) {
                // Busy is set only from None, so a notification already on screen is never
                // replaced by the marker.
                if (value.value == InAppNotification.None.INSTANCE) {
                    value.value = InAppNotification.Busy.INSTANCE
                }
            }
        }
    }

    class Close(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            (repository as InAppNotificationRepositoryImpl).value.value = InAppNotification.None.INSTANCE
        }
    }

    class Load(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, InAppNotification> {

        override fun invoke(unit: Unit): InAppNotification {

            // Returns a snapshot of the current state, not a stream; ProfileReminderUseCase.Check
            // compares it with None.
            return (repository as InAppNotificationRepositoryImpl).value.value
        }
    }

    class NotBusy(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            with(repository as InAppNotificationRepositoryImpl) {
                // Only the Busy marker is cleared. If Show stored a real notification while Busy
                // was set, NotBusy leaves that notification in place.
                if (value.value == InAppNotification.Busy.INSTANCE) {
                    value.value = InAppNotification.None.INSTANCE
                }
            }
        }
    }

    class Observe(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, StateFlow<InAppNotification>> {

        override fun invoke(unit: Unit): StateFlow<InAppNotification> {

            // Collectors of this read-only view get the current value at once and then each
            // change. Consecutive equal values are not re-emitted.
            return (repository as InAppNotificationRepositoryImpl).value.asStateFlow()
        }
    }

    class Show(
        private val repository: InAppNotificationRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<InAppNotification, Unit> {

        override operator fun invoke(notification: InAppNotification) {

            // Only a job offer logs a shown event; other types are stored without analytics. The
            // store below overwrites any current value, including Busy.
            when (notification) {

                is InAppNotification.JobOffer -> {

                    logAnalyticEvent(JobOfferEvent.JobOfferShown)

                }
            }

            (repository as InAppNotificationRepositoryImpl).value.value = notification
        }
    }
}
