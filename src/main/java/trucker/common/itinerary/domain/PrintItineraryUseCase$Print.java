/*
 * Sends a global itinerary print event by emitting Unit into the print repository's shared flow.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.SharedFlowImpl;

import trucker.common.itinerary.data.PrintItineraryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 전역 출력 이벤트 발송
 */
public final class PrintItineraryUseCase$Print implements UseCase {
	public final PrintItineraryRepository repository;

	public PrintItineraryUseCase$Print(PrintItineraryRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit unit) {
		Intrinsics.checkNotNullParameter(unit, "unit");
		Unit event = Unit.INSTANCE;
		SharedFlowImpl values = ((PrintItineraryRepositoryImpl)repository).values;
		// tryEmit does not suspend; if the flow cannot take the value without suspending it
		// returns false, and that result is ignored, so the event is lost.
		values.tryEmit(event);
		return event;
	}
}
