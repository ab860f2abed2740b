/*
 * Decides whether to show a scheduled profile reminder. It stops if any notification or the Busy
 * marker is current, or if the prompts repository has nothing scheduled. It shows the prompt only
 * when there is no profile or its experience is not filled, then records the time and logs the
 * display.
 */
package trucker.feature.inapp.notifications.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.feature.inapp.notifications.data.PromptsRepositoryImpl
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.model.ProfilePromptEvent

interface ProfileReminderUseCase {

    class Check(
        private val showInAppNotification: InAppNotificationsUseCase.Show,
        private val loadInAppNotification: InAppNotificationsUseCase.Load,
        private val getProfile: ProfileUseCase.Get,
        private val repository: PromptsRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {

        suspend operator fun invoke() {

            /* If any other popup were already scheduled - cancel */
            if (loadInAppNotification(Unit) != InAppNotification.None.INSTANCE) return

            /* Load notification if one already scheduled */
            val notification = (repository as PromptsRepositoryImpl).load()
                ?: return
            // The profile is fetched only after a scheduled prompt was found.
            val profile = getProfile(Unit)

            // A missing profile counts the same as an unfilled experience section.
            if (profile == null || !profile.experience.isFilled()) {

                showInAppNotification(notification)

                // The time is updated only when the prompt was actually shown.
                repository.updateTime(notification)

                logAnalyticEvent(ProfilePromptEvent.Display.INSTANCE)
            }
        }
    }
}
