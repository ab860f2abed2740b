package trucker.feature.inapp.notifications.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.job.offer.model.JobOfferEvent
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.feature.inapp.notifications.data.InAppNotificationRepositoryImpl
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.library.architecture.domain.UseCase

/**
 * Every use case here casts the repository to InAppNotificationRepositoryImpl and works on its
 * value, so any other implementation throws ClassCastException.
 */
interface InAppNotificationsUseCase {

    class Apply(
        private val repository: InAppNotificationRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: DriverProfileNavigation
    )

    /**
     * Marks the slot busy only while nothing is showing, so a visible notification is never
     * replaced.
     */
    class Busy(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            with(repository as InAppNotificationRepositoryImpl) {
                if (value.value == InAppNotification.None) {
                    value.value = InAppNotification.Busy
                }
            }
        }
    }

    /**
     * Resets unconditionally, Busy included.
     */
    class Close(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            (repository as InAppNotificationRepositoryImpl).value.value = InAppNotification.None
        }
    }

    class Load(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, InAppNotification> {

        override fun invoke(unit: Unit): InAppNotification {

            return (repository as InAppNotificationRepositoryImpl).value.value
        }
    }

    /**
     * Clears only the Busy marker; a real notification set meanwhile stays until Close.
     */
    class NotBusy(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(unit: Unit) {

            with(repository as InAppNotificationRepositoryImpl) {
                if (value.value == InAppNotification.Busy) {
                    value.value = InAppNotification.None
                }
            }
        }
    }

    class Observe(
        private val repository: InAppNotificationRepository
    ) : UseCase<Unit, StateFlow<InAppNotification>> {

        override fun invoke(unit: Unit): StateFlow<InAppNotification> {

            // Read-only view; changes go through the other use cases.
            return (repository as InAppNotificationRepositoryImpl).value.asStateFlow()
        }
    }

    class Show(
        private val repository: InAppNotificationRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<InAppNotification, Unit> {

        /**
         * Replaces any current state, even Busy, so callers that must respect Busy check first.
         */
        override operator fun invoke(notification: InAppNotification) {

            // Only job offers log a shown event; other kinds are set silently.
            when (notification) {

                is InAppNotification.JobOffer -> {

                    logAnalyticEvent(JobOfferEvent.JobOfferShown)

                }
            }

            (repository as InAppNotificationRepositoryImpl).value.value = notification
        }
    }
}
