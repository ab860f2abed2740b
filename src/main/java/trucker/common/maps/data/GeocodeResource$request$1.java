/*
 * Holds the suspended state of GeocodeRepositoryImpl.request: the resumption point in label and
 * the value delivered on resume in result. When resumed, invokeSuspend stores that value and calls
 * request again, passing itself, so execution picks up where it paused.
 */
package trucker.common.maps.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import trucker.common.place.data.GeocodeRepositoryImpl;

public final class GeocodeResource$request$1 extends ContinuationImpl {
    public int label;
    public Object result;
    public final GeocodeRepositoryImpl this$0;

    public GeocodeResource$request$1(GeocodeRepositoryImpl repository, ContinuationImpl completion) {
        super(completion);
        this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed so request() continues its state machine
        label |= 0x80000000;
        return this$0.request(null, this);
    }
}
