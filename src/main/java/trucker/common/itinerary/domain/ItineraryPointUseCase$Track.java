/*
 * Starts a background collection that follows stopover progress for the current leg. A flow built
 * from the stopover repository's milestone and finished flows is wrapped with a block that
 * receives this use case, giving it access to both repository fields, and the result is launched
 * in the caller's scope.
 */
package trucker.common.itinerary.domain;

import androidx.lifecycle.BlockRunner$cancel$1;
import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;
import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.data.StopoverRepositoryImpl;
import trucker.common.itinerary.data.StopoverRepositoryImpl$observe$1;
import trucker.library.coroutines.domain.CoroutineScopeUseCase;

/**
 * 구간 경로 항목 추적 감지
 */
public final class ItineraryPointUseCase$Track implements CoroutineScopeUseCase {
	public final StopoverRepository stopoverRepository;
	public final ItineraryPointRepository itineraryPointRepository;

	public ItineraryPointUseCase$Track(StopoverRepository stopoverRepository, ItineraryPointRepository itineraryPointRepository) {
		Intrinsics.checkNotNullParameter(stopoverRepository, "stopoverRepository");
		Intrinsics.checkNotNullParameter(itineraryPointRepository, "itineraryPointRepository");
		this.stopoverRepository = stopoverRepository;
		this.itineraryPointRepository = itineraryPointRepository;
	}

	@Override
	public final Unit invoke(CloseableCoroutineScope scope, Unit param) {
		Intrinsics.checkNotNullParameter(param, "param");
		StopoverRepositoryImpl repository = (StopoverRepositoryImpl)stopoverRepository;
		StateFlowKt.launchIn(new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(new FlowUtil$createFlow$$inlined$map$1(2, repository.milestone, repository.finished, new StopoverRepositoryImpl$observe$1(3, null)), new BlockRunner$cancel$1(this, null, 20), 3), scope);
		return Unit.INSTANCE;
	}
}
