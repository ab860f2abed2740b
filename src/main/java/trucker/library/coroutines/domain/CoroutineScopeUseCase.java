package trucker.library.coroutines.domain;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import kotlin.Unit;

/**
 * Performs work in the domain layer within the given coroutine scope.
 */
public interface CoroutineScopeUseCase {
    /**
     * Work runs in the caller's scope, so closing that scope cancels it.
     */
    Unit invoke(CloseableCoroutineScope scope, Unit request);
}
