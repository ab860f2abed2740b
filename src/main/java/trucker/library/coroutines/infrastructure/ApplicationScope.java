/*
 * Provides one process-wide coroutine scope. Its context is built once in the static initializer
 * from the immediate main dispatcher plus a SupervisorJob. Coroutines launched there start on the
 * main thread without redispatch when already on it, and one child's failure does not cancel the
 * others.
 */
package trucker.library.coroutines.infrastructure;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class ApplicationScope implements CoroutineScope
{
    public static final ApplicationScope INSTANCE = new ApplicationScope();
    public static final CoroutineContext coroutineContext;

    static {
        DefaultScheduler scheduler = Dispatchers.Default;
        // Immediate main dispatcher with a supervisor job
        coroutineContext = MainDispatcherLoader.dispatcher.immediate.plus(AwaitKt.SupervisorJob$default());
    }

    @Override
    public CoroutineContext getCoroutineContext()
    {
        // Each call returns the same context object, so every launch in this scope shares one
        // parent job.
        return coroutineContext;
    }
}
