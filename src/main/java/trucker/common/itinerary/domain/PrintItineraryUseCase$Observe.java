/*
 * Gives subscribers a read-only view of the global itinerary print events held by the print
 * repository.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.itinerary.data.PrintItineraryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 전역 출력 이벤트 수신
 */
public final class PrintItineraryUseCase$Observe implements UseCase {
	public final PrintItineraryRepository repository;

	public PrintItineraryUseCase$Observe(PrintItineraryRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		// As a SharedFlow it carries Unit events rather than a current state, and holders of this
		// view cannot emit into it.
		return StateFlowKt.asSharedFlow(((PrintItineraryRepositoryImpl)repository).values);
	}
}
