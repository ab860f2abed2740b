package trucker.common.job.offer.domain

import kotlinx.coroutines.flow.Flow

/**
 * The ids of the jobs the driver applied to.
 */
interface AppliedJobListRepository {
    suspend fun store(jobId: String)

    suspend fun load(): List<String>

    suspend fun remove(jobId: String)

    fun observe(): Flow<List<String>>
}
