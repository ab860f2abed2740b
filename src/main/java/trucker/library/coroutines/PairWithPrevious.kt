package trucker.library.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Each value together with the one before it; the first value comes with null. */
fun <T> Flow<T>.pairWithPrevious(): Flow<Pair<T?, T>> = flow {
    var previous: T? = null
    collect { value ->
        emit(previous to value)
        previous = value
    }
}
