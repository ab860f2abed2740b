/*
 * Hands out the repository's status values as a read-only StateFlow view over the same
 * MutableStateFlow, so collectors get the current value and later updates but cannot write.
 */
package trucker.common.upcoming.poi.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class UpcomingPoiStatusUseCase$ObserveStatus implements UseCase {
    public final FirebaseUpcomingPoiRepository repository;

    public UpcomingPoiStatusUseCase$ObserveStatus(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
        this.repository = firebaseUpcomingPoiRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Like the other status use cases, this needs the Firestore implementation or the cast
        // throws.
        return StateFlowKt.asStateFlow(((FirebaseUpcomingPoiRepositoryImpl) this.repository).values);
    }
}
