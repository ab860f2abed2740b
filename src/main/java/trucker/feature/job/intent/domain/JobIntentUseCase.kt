/*
 * Groups the job-intent screen actions as small use cases that share two pieces of state: the
 * screen the flow was opened from, stored and read through JobScreenUseCase, and the current
 * intent model held in the repository's values. Open records that origin screen and navigates to
 * the intent screen. GoBack, Continue and the two option handlers later read the origin to choose
 * where to navigate. SelectRightOption always ends by calling Engage, which queues background work
 * carrying the user id and call priority; Engage, Load and Observe cast their repositories to
 * concrete implementations and throw ClassCastException if others are injected.
 */
package trucker.feature.job.intent.domain

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.job.intent.data.JobIntentRemoteRepositoryImpl
import trucker.common.job.intent.data.JobIntentSentWorker
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.job.intent.domain.JobIntentRemoteRepository
import trucker.common.profile.domain.ProfileUseCase
import trucker.feature.job.intent.data.JobIntentRepositoryImpl
import trucker.feature.job.intent.model.JobIntentEvent
import trucker.feature.job.intent.model.JobIntentInteraction
import trucker.feature.job.intent.model.JobIntentModel
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.library.architecture.domain.UseCase

interface JobIntentUseCase {

    class Continue(
        private val storeJobScreen: JobScreenUseCase.Store,
        private val loadJobScreen: JobScreenUseCase.Load,
        private val navigation: JobIntentNavigation
    ) : UseCase<Unit, Unit> {
        /**
         * Reads the origin before clearing it, since the clear on the last line would otherwise
         * make every exit take the goBack branch.
         */
        override operator fun invoke(input: Unit) {
            val used = loadJobScreen(Unit)
            when (used?.screen) {
                JobIntentScreen.PROFILE -> {
                    navigation.goToDiscover()
                }
                else -> navigation.goBack()
            }
            // Storing NONE after navigating resets the origin, so later GoBack or option calls no
            // longer see PROFILE or JOB_LIST.
            JobIntentInteraction(JobIntentScreen.NONE, null).let { storeJobScreen(it) }
        }
    }

    class Engage(
        private val observeProfile: ProfileUseCase.Observe,
        private val remoteRepository: JobIntentRemoteRepository,
        private val repository: JobIntentRepository
    ) {
        suspend operator fun invoke() {
            // A failing profile flow becomes null, and first() takes only the current value; a
            // null profile, like a null intent below, ends the call without scheduling any work.
            val profile = observeProfile(Unit).catch { emit(null) }.first() ?: return
            val intent = (repository as JobIntentRepositoryImpl).values.value ?: return
            profile.userId.let {
                val priority = intent.callPriority.toLong()
                val context = (remoteRepository as JobIntentRemoteRepositoryImpl).context
                // The WorkManager context comes from the remote repository implementation, which
                // the cast requires.
                val workManager = WorkManager.getInstance(context)
                // Sent in the background once a network connection is available
                val request = OneTimeWorkRequest.Builder(JobIntentSentWorker::class.java)
                    .setInputData(workDataOf("USER_ID_KEY" to it, "PRIORITY_KEY" to priority))
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.MINUTES)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
                // Plain enqueue, not unique work, so each call adds a separate request; the
                // exponential backoff starting at 5 minutes applies when the worker asks for a
                // retry.
                workManager.enqueue(request)
            }
        }
    }

    class GoBack(
        private val navigation: JobIntentNavigation,
        private val loadJobScreen: JobScreenUseCase.Load
    ) : UseCase<Unit, Unit> {
        /**
         * A JOB_LIST origin returns to the job list; any other origin, including none stored, uses
         * plain goBack.
         */
        override operator fun invoke(input: Unit) {
            val used = loadJobScreen(Unit)
            when (used?.screen) {
                JobIntentScreen.JOB_LIST -> navigation.goBackToJobList()
                else -> navigation.goBack()
            }
        }
    }

    class Load(private val jobIntentRepository: JobIntentRepository) : UseCase<Unit, JobIntentModel?> {
        /**
         * Returns a one-off snapshot of the current model, while Observe below exposes the same
         * state as a flow for ongoing updates.
         */
        override operator fun invoke(input: Unit): JobIntentModel? =
            (jobIntentRepository as JobIntentRepositoryImpl).values.value
    }

    class Observe(private val jobIntentRepository: JobIntentRepository) : UseCase<Unit, Flow<JobIntentModel?>> {
        override operator fun invoke(input: Unit): Flow<JobIntentModel?> =
            (jobIntentRepository as JobIntentRepositoryImpl).values
    }

    class Open(
        private val navigation: JobIntentNavigation,
        private val loadJobIntent: Load,
        private val jobIntentExpired: JobIntentExpiredUseCase.Expired,
        private val storeJobScreen: JobScreenUseCase.Store,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        /**
         * Returns whether the intent screen was opened. The open event is logged first, even for
         * screens that end up returning false.
         */
        suspend operator fun invoke(screen: JobIntentScreen): Boolean {
            logAnalyticEvent(JobIntentEvent.Open.INSTANCE)
            val jobIntent = loadJobIntent(Unit)
            return when (screen) {
                JobIntentScreen.PROFILE -> {
                    // A missing model counts as disabled, so PROFILE opens only when intentEnabled
                    // is true.
                    val opened = jobIntent?.intentEnabled ?: false
                    openScreen(opened, screen)
                    opened
                }
                JobIntentScreen.JOB_LIST -> {
                    // Passes occurrenceDays, which may be null when no model is loaded; the result
                    // alone decides whether the JOB_LIST origin opens.
                    val jobList = jobIntentExpired(jobIntent?.occurrenceDays)
                    openScreen(jobList, screen)
                    jobList
                }
                else -> false
            }
        }

        /**
         * Stores the origin before navigating, so the intent screen's later actions can read which
         * screen opened it; with opened false neither happens.
         */
        fun openScreen(opened: Boolean, screen: JobIntentScreen) {
            if (opened) {
                screen.let {
                    JobIntentInteraction(it, null)
                        .also { interaction -> storeJobScreen(interaction) }
                }
                navigation.goToIntent()
            }
        }
    }

    class SelectLeftOption(
        private val loadJobScreen: JobScreenUseCase.Load,
        private val onContinue: Continue,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val updateDialogShowTime: JobIntentExpiredUseCase.Update
    ) {
        suspend operator fun invoke() {
            logAnalyticEvent(JobIntentEvent.LeftOption.INSTANCE)
            // The dialog show time is updated on every tap, before the origin check.
            updateDialogShowTime(Unit)
            val screen = loadJobScreen(Unit)
            when (screen?.screen) {
                // Only a JOB_LIST origin continues, which navigates back and clears the origin;
                // other origins stop after logging and the update.
                JobIntentScreen.JOB_LIST -> onContinue(Unit)
                else -> Unit
            }
        }
    }

    class SelectRightOption(
        private val loadJobScreen: JobScreenUseCase.Load,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val loadProfile: ProfileUseCase.Get,
        private val navigation: JobIntentNavigation,
        private val updateDialogShowTime: JobIntentExpiredUseCase.Update,
        private val engage: Engage
    ) {
        suspend operator fun invoke() {
            logAnalyticEvent(JobIntentEvent.RightOption.INSTANCE)
            updateDialogShowTime(Unit)
            val profile = loadProfile(Unit)
            val used = loadJobScreen(Unit)
            // A null profile or experience also counts as unfilled. Example: origin GUIDANCE with
            // no profile leads to goToProfile.
            if (profile?.experience?.isFilled() != true) {
                if (used?.screen in listOf(JobIntentScreen.GUIDANCE, JobIntentScreen.JOB_LIST)) {
                    navigation.goToProfile()
                }
            }
            // Engage runs in every case, including right after navigating to the profile.
            engage()
        }
    }
}
