/*
 * Shows in-app notifications one at a time by collecting the notification stream and turning each
 * item into a view state. Each job offer or profile reminder stays on screen for
 * NOTIFICATION_LIFETIME, then close() runs and the state becomes an animated HiddenState. Job
 * offers are also marked as presented and get an extra COUNTDOWN_INTERVAL pause before hiding.
 * Init also starts job-offer observing and a single profile-reminder check. The user can act on a
 * notification through applyForJob or dismiss it through closeNotification.
 */
package trucker.feature.inapp.notifications.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.feature.inapp.notifications.domain.InAppNotificationsUseCase
import trucker.feature.inapp.notifications.domain.JobOfferObserveUseCase
import trucker.feature.inapp.notifications.domain.ProfileReminderUseCase
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class InAppNotificationsViewModel(
    private val observeNotifications: InAppNotificationsUseCase.Observe,
    private val close: InAppNotificationsUseCase.Close,
    private val checkProfileReminder: ProfileReminderUseCase.Check,
    private val markPresented: JobOfferUseCase.EnqueueMarkOfferPresented,
    val openJobList: JobBoardUseCase.OpenJobList,
    private val apply: InAppNotificationsUseCase.Apply,
    private val isUserUidNull: ProfileUseCase.CheckUserUid,
    observing: JobOfferObserveUseCase.EstablishJobOffersObserving,
) : ReducingViewModel<InAppNotificationsViewModel.State>(
    initialState = State.HiddenState(),
) {

    private companion object Companion {
        /**
         * Used only after a job offer's lifetime ends: the view waits this one extra second
         * between close() and the hidden state.
         */
        val COUNTDOWN_INTERVAL: Duration = 1.toDuration(DurationUnit.SECONDS)

        /** How long a notification stays on screen. */
        val NOTIFICATION_LIFETIME: Duration = 10.toDuration(DurationUnit.SECONDS)
    }

    init {
        // collectLatest cancels the display call still running when a new notification arrives.
        // Its remaining delay, close() and hide are skipped, and the new state replaces the old
        // one directly.
        viewModelScope.launch {
            observeNotifications()
                .filter { it != InAppNotification.None.INSTANCE }
                .collectLatest(::display)
        }
        observing(viewModelScope, Unit)
        viewModelScope.launch {
            checkProfileReminder()
        }
    }

    private suspend fun display(notification: InAppNotification) {
        // The None branch returns before close() and the hide, so a None leaves the current state
        // untouched. The filter above already drops None.INSTANCE.
        when (notification) {
            is InAppNotification.None -> return
            is InAppNotification.JobOffer -> {
                states.update {
                    State.JopOfferState(
                        text = Text.Chars(notification.text),
                        jobOffer = notification,
                    )
                }
                // This is enqueued right after the state is set, so an offer counts as presented
                // even if a newer notification cancels this call during the delay.
                markPresented(JobOfferUseCase.EnqueueMarkOfferPresented.Input(notification.chatId, notification.id))
                delay(NOTIFICATION_LIFETIME)
            }

            is InAppNotification.ProfileReminder -> {
                // The state is rebuilt only when the text differs by equals from the reminder
                // already shown. A repeat with the same text keeps the current state, including
                // its showButtons value, but still restarts the full lifetime below.
                if (buildText(notification) != (states.value as? State.ProfileReminderState)?.text) {
                    states.update {
                        State.ProfileReminderState(
                            text = buildText(notification),
                            // The buttons lead to the profile, so they show only to a signed-in user.
                            showButtons = !isUserUidNull(),
                            profileReminder = notification,
                        )
                    }
                }
                delay(NOTIFICATION_LIFETIME)
            }
        }
        // Runs only after the lifetime delay finishes without cancellation.
        close()
        if (notification is InAppNotification.JobOffer) {
            delay(COUNTDOWN_INTERVAL)
        }
        states.update {
            State.HiddenState(
                animated = true,
            )
        }
    }

    private fun buildText(notification: InAppNotification.ProfileReminder): Text.Chars {
        return Text.Chars(
            chars = notification.text,
        )
    }

    /**
     * Each state carries the notification it shows. The hidden state carries None.INSTANCE.
     */
    sealed class State(
        val notification: InAppNotification,
    ) : ViewModelState {

        /**
         * animated is false only for the initial state. Every hide after a notification passes
         * true.
         */
        class HiddenState(
            val animated: Boolean = false,
            val toastOnApplyText: String = "",
        ) : State(
            notification = InAppNotification.None.INSTANCE,
        )

        data class JopOfferState(
            val text: Text.Chars,
            val showButtons: Boolean = false,
            val jobOffer: InAppNotification.JobOffer,
            val animated: Boolean = true,
        ) : State(
            notification = jobOffer,
        )

        data class ProfileReminderState(
            val text: Text.Chars,
            val showButtons: Boolean,
            val profileReminder: InAppNotification.ProfileReminder,
            val animated: Boolean = true,
        ) : State(
            notification = profileReminder,
        )
    }

    /** Acts on [notification] (see InAppNotificationsUseCase.Apply); a job offer then opens the job list. */
    fun applyForJob(notification: InAppNotification) {
        apply(notification)
        if (notification is InAppNotification.JobOffer) openJobList()
    }

    fun closeNotification() {
        // Hides immediately, but a display call that is still running is not cancelled. When its
        // delay ends, it calls close() again and sets another hidden state.
        close()
        states.update {
            State.HiddenState(
                animated = true,
            )
        }
    }

}
