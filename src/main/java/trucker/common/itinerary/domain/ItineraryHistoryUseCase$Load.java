package trucker.common.itinerary.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryHistoryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 항목 이력 조회
 */
public final class ItineraryHistoryUseCase$Load implements UseCase {
	public final ItineraryHistoryRepository repository;

	public ItineraryHistoryUseCase$Load(ItineraryHistoryRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	/**
	 * Returns the current history, which is an empty list when nothing has been recorded or after
	 * Reset.
	 */
	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		return (List)((ItineraryHistoryRepositoryImpl)repository).values.getValue();
	}
}
