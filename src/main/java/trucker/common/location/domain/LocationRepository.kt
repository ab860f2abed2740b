package trucker.common.location.domain

import kotlinx.coroutines.flow.Flow
import trucker.common.location.model.Location

/**
 * The device location: null until the first fix.
 */
interface LocationRepository {
    fun observe(): Flow<Location?>

    /** With [force], the cached fix is skipped and the last known location is read instead. */
    suspend fun load(force: Boolean): Location?

    suspend fun requestFresh(timeoutMillis: Long): Location?
}
