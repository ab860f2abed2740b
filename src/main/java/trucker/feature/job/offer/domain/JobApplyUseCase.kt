/*
 * Groups the job-application screen's actions as nested classes. JobList and Close each forward
 * straight to one navigation call. Apply logs an event, submits the intent and navigates on
 * success. The open loggers tag their events with the job id. LoadJobId is shared by Apply and
 * both open loggers, so each reads the current apply info at call time rather than holding an id.
 */
package trucker.feature.job.offer.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.job.offer.domain.JobApplyInfoUseCase
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.model.JobApplyIntent
import trucker.feature.job.offer.model.JobApplicationEvent
import trucker.library.architecture.domain.UseCase

sealed class JobApplyUseCase {

    class JobList(private val navigation: JobApplyNavigation) : UseCase<Unit, Unit> {
        override fun invoke(data: Unit) {
            navigation.noNavigateJobList()
        }
    }

    class Close(private val navigation: JobApplyNavigation) : UseCase<Unit, Unit> {
        override fun invoke(data: Unit) {
            navigation.navigateBack()
        }
    }

    class Apply(
        private val loadJobId: LoadJobId,
        private val applyJob: JobBoardUseCase.ApplyJob,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: JobApplyNavigation
    ) {

        suspend operator fun invoke(data: JobApplyIntent): Boolean {
            // The Apply event is logged before submission, so it is recorded even when applyJob
            // returns false or throws.
            logAnalyticEvent(JobApplicationEvent.Apply(jobId = loadJobId(Unit)))
            val result = applyJob(data)
            // Only a true result navigates to the worker profile; a false result is just returned
            // to the caller.
            if (result) navigation.noNavigateWorkerProfile()
            return result
        }
    }

    class LoadJobId(private val loadJobApplyInfo: JobApplyInfoUseCase.LoadJobApplyInfo) :
        UseCase<Unit, String> {

        override fun invoke(data: Unit): String {
            // Missing apply info or a null jobId both yield an empty string, so events are still
            // logged with an empty id rather than failing.
            return loadJobApplyInfo(Unit)?.jobId.orEmpty()
        }
    }

    class LogJobAppliedOpen(
        private val loadJobId: LoadJobId,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<Unit, Unit> {

        override fun invoke(data: Unit) {
            logAnalyticEvent(JobApplicationEvent.Applied(loadJobId(Unit)))
        }
    }

    class LogJobApplyOpen(
        private val loadJobId: LoadJobId,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<Unit, Unit> {

        override fun invoke(data: Unit) {
            logAnalyticEvent(JobApplicationEvent.Open(loadJobId(Unit)))
        }
    }

    class LogSmsCheckedChanged(
        val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<Boolean, Unit> {

        override fun invoke(data: Boolean) {
            // The checkbox state picks one of two events with no parameters; no job id is
            // attached.
            logAnalyticEvent(
                if (data) JobApplicationEvent.SmsChecked else JobApplicationEvent.SmsUnchecked
            )
        }
    }
}
