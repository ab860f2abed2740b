/*
 * Holds a signal flow of Unit events; replay of one gives late collectors the latest signal, and
 * DROP_OLDEST means tryEmit never fails.
 */
package trucker.feature.parking.availability.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.parking.availability.domain.DialogClosedRepository

class DialogClosedRepositoryImpl : DialogClosedRepository {

    val updates = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
