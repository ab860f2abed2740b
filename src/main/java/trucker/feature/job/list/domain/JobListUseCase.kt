/*
 * Groups the job list screen's actions as classes nested in one interface, each built from
 * injected use cases and, where it navigates, a JobListNavigation. ApplyJob logs the apply, stores
 * the pending JobApply in the apply-info repository, then either sends the user to the experience
 * step or submits a JobApplyIntent and moves on to applied feedback. OpenDriverProfile reads the
 * user id through the profile repository's auth and picks the profile screen or the profile
 * wizard. ShowMore and LogJobListOpen log analytic events, and ShowMore also opens a URL.
 */
package trucker.feature.job.list.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.chat.domain.ChatUseCase
import trucker.common.custom.tabs.domain.CustomTabsUseCase
import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl
import trucker.common.job.offer.domain.JobApplyInfoUseCase.StoreJobApplyInfo
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.model.JobApply
import trucker.common.job.offer.model.JobApply.ChatMessage
import trucker.common.job.offer.model.JobApplyIntent
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Profile
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.feature.job.list.model.JobListEvent
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.getUserId

interface JobListUseCase {

    class ApplyJob(
            private val applyJob: JobBoardUseCase.ApplyJob,
            private val navigation: JobListNavigation,
            private val storeJobApplyInfo: StoreJobApplyInfo,
            private val loadSmsOptIn: SmsOptInUseCase.Load,
            private val logAnalyticEvent: AnalyticUseCase.LogEvent) {

        /**
         * Either nullable field changes ApplyJob's path: a null messageInfo gives a JobApply with
         * no ChatMessage, and a null profile routes to the experience step.
         */
        data class Job(val id: String, val profile: Profile?, val messageInfo: MessageInfo?) {
            data class MessageInfo(val chatId: String, val messageId: String)
        }

        /**
         * Success covers both a submitted apply and a redirect to the experience step, so it does
         * not by itself mean an application was sent.
         */
        sealed interface Result {
            data object Error : Result
            data object Success : Result
        }

        suspend operator fun invoke(job: Job): Result {
            val profile = job.profile
            // Used only for the analytic event; a null profile counts as not filled.
            val isProfileFilled = profile != null && profile.isFilled()
            logAnalyticEvent(JobListEvent.Apply(job.id, isProfileFilled))

            val messageInfo = job.messageInfo
            val message = if (messageInfo != null) {
                ChatMessage(messageInfo.chatId, messageInfo.messageId)
            } else {
                null
            }
            // The JobApply is stored before the experience check, so it is in the repository on
            // both the redirect path and the submit path.
            val jobApply = JobApply(jobId = job.id, message)
            // Keep the pending apply in the repository
            (storeJobApplyInfo.repository as JobApplyInfoRepositoryImpl).value = jobApply

            // Only the experience section is checked here, not profile.isFilled(), so a profile
            // with other gaps still submits when its experience is filled.
            if (profile == null || !profile.experience.isFilled()) {
                navigation.navigateToExperience()
                return Result.Success
            }

            // The SMS opt-in is loaded fresh at submit time, while experience and licenses are
            // taken from the passed profile.
            val jobApplyIntent = JobApplyIntent(
                userId = profile.userId,
                jobId = job.id,
                smsOptin = loadSmsOptIn(),
                experience = profile.experience.experience.representation,
                licenses = profile.licenses.licenses
            )
            val applied = applyJob(jobApplyIntent)
            // When applyJob returns false, no navigation happens and the stored JobApply is left
            // in place.
            if (!applied) return Result.Error
            navigation.navigateToAppliedFeedBack()
            return Result.Success
        }
    }

    /**
     * Logs the Open event and ignores its Unit parameter.
     */
    class LogJobListOpen(private val logAnalyticEvent: AnalyticUseCase.LogEvent) : UseCase<Unit, Unit> {
        override operator fun invoke(params: Unit) {
            logAnalyticEvent(JobListEvent.Open)
        }
    }

    class OpenChat

    class OpenDriverProfile(private val checkProfileFilled: ProfileUseCase.CheckProfileFilled,
                            private val navigation: JobListNavigation,
                            private val logAnalyticEvent: AnalyticUseCase.LogEvent) {

        suspend operator fun invoke() {
            val repository = checkProfileFilled.repository as ProfileRepositoryImpl
            val userId = getUserId(repository.auth)
            // A null or blank user id skips the repository lookup and is treated as not filled,
            // which leads to the profile wizard.
            val isDriverTypeFilled = if (!userId.isNullOrBlank()) {
                repository.isDriverTypeFilled(userId)
            } else {
                false
            }
            if (isDriverTypeFilled) {
                navigation.navigateToMyProfile()
            } else {
                navigation.navigateToProfileWizard()
            }

            // Complete is logged after navigating, on both branches.
            logAnalyticEvent(JobListEvent.Complete)
        }
    }

    class OpenJobDetail(val openUrl: CustomTabsUseCase.OpenUrl,
                        val logAnalyticEvent: AnalyticUseCase.LogEvent) : UseCase<Unit, Unit> {
        override operator fun invoke(params: Unit) {
            throw NullPointerException()
        }
    }

    class ResetUnreadMessages(val resetUnreadMessages: ChatUseCase.ResetUnreadMessages) {
    }

    class ShowMore(private val openUrl: CustomTabsUseCase.OpenUrl,
                   private val showMoreUrl: JobBoardUseCase.ShowMoreUrl,
                   private val logAnalyticEvent: AnalyticUseCase.LogEvent) {

        suspend operator fun invoke() {
            // The same URL is logged and then opened, so the analytic event records exactly what
            // the user sees.
            val url = showMoreUrl()
            logAnalyticEvent(JobListEvent.ShowMore(url))
            openUrl(url)
        }
    }
}
