package trucker.library.coroutines.domain;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

/**
 * Performs work in the domain layer within the given coroutine scope; I is the type of the request.
 */
public interface CoroutineScopeUseCase<I> {
    /**
     * Work runs in the caller's scope, so closing that scope cancels it.
     */
    Unit invoke(CoroutineScope scope, I request);
}
