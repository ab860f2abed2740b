/*
 * Use-location repository that exposes a shared DEFAULT CallTracer, built once when the class
 * loads, and a mutable CallTracer in continuation.
 */
package trucker.feature.use.location.data;

import trucker.feature.use.location.domain.CallTracer;
import trucker.feature.use.location.domain.UseLocationRepository;

public final class UseLocationRepositoryImpl implements UseLocationRepository {

    public static final UseLocationRepositoryImpl.Companion Companion = new UseLocationRepositoryImpl.Companion();
    public static final CallTracer DEFAULT;

    /**
     * Has no initializer, so it is null until some caller assigns it.
     */
    public CallTracer continuation;

    static {
        // Two callbacks that do nothing and an empty permission list make up DEFAULT.
        DEFAULT = CallTracer.NONE;
    }

    @Override
    public CallTracer getContinuation() {
        return continuation;
    }

    @Override
    public void setContinuation(CallTracer continuation) {
        this.continuation = continuation;
    }

    /*
     * Companion holder reached via UseLocationRepositoryImpl.Companion; it declares no members.
     */
    public static final class Companion {
    }
}
