/*
 * Use-location repository that exposes a shared DEFAULT CallTracer, built once when the class
 * loads, and a mutable CallTracer in continuation.
 */
package trucker.feature.use.location.data;

import io.grpc.internal.CallTracer;

import kotlin.collections.EmptyList;

import trucker.feature.use.location.domain.UseLocationRepository;
import trucker.library.coroutines.infrastructure.FlowExtensionsKt$ticker$2;

public final class UseLocationRepositoryImpl implements UseLocationRepository {

    public static final UseLocationRepositoryImpl$Companion Companion = new UseLocationRepositoryImpl$Companion();
    public static final CallTracer DEFAULT;

    /**
     * Has no initializer, so it is null until some caller assigns it.
     */
    public CallTracer continuation;

    static {
        EmptyList emptyList = EmptyList.INSTANCE;
        // The two FlowExtensionsKt$ticker$2 instances differ only in their last argument, 5 versus
        // 6; with an empty list, they make up DEFAULT.
        FlowExtensionsKt$ticker$2 firstTicker = new FlowExtensionsKt$ticker$2(1, null, 5);
        FlowExtensionsKt$ticker$2 secondTicker = new FlowExtensionsKt$ticker$2(1, null, 6);
        DEFAULT = new CallTracer(firstTicker, secondTicker, emptyList);
    }

}
