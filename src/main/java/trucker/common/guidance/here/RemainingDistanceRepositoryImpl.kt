/*
 * Turns the shared remaining-progress stream into a stream of just its distance, so observers get
 * distance values without the duration.
 */
package trucker.common.guidance.here

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.RemainingRepository
import trucker.common.unit.model.Distance

class RemainingDistanceRepositoryImpl(
    val remainingRepository: RemainingRepository): RemainingDistanceRepository {

    override fun observe(): Flow<Distance?> {
        return remainingRepository.observe().map {
            // A null Remaining stays null; it is not filtered out.
            it?.distance
        }
    }
}
