package trucker.common.job.offer.domain

import trucker.common.job.offer.model.JobApply
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardModel
import trucker.common.job.offer.model.JobBoardRequest

/**
 * The job board: its job list and the applications sent to it.
 */
interface JobBoardRemoteRepository {
    suspend fun applyForJob(pair: Pair<JobApplyingModel, JobApply?>): Boolean

    suspend fun jobList(request: JobBoardRequest): List<JobBoardModel>?
}
