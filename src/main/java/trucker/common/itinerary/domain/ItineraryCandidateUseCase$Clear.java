package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.itinerary.data.ItineraryCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * 경로예정 후보 항목 삭제
 */
public final class ItineraryCandidateUseCase$Clear implements UseCase {
	public final ItineraryCandidateRepository repository;

	public ItineraryCandidateUseCase$Clear(ItineraryCandidateRepository repository) {
		Intrinsics.checkNotNullParameter(repository, "repository");
		this.repository = repository;
	}

	/**
	 * Drops the candidate without recording it, so the next Store finds no previous candidate and
	 * adds nothing to history.
	 */
	@Override
	public final Object invoke(Unit input) {
		Intrinsics.checkNotNullParameter(input, "input");
		((ItineraryCandidateRepositoryImpl)repository).value = null;
		return Unit.INSTANCE;
	}
}
