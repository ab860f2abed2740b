/*
 * Detaches every snapshot listener that RequestStatus registered and empties the repository's
 * shared listener list. A later RequestStatus call then starts with no registrations and registers
 * afresh for every non-blank id it gets.
 */
package trucker.common.upcoming.poi.domain;

import java.util.ArrayList;

import kotlin.Unit;

import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl;
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl$RegisteredListener;
import trucker.library.architecture.domain.UseCase;

public final class UpcomingPoiStatusUseCase$CancelRequest implements UseCase {
    public final FirebaseUpcomingPoiRepository repository;

    public UpcomingPoiStatusUseCase$CancelRequest(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
        this.repository = firebaseUpcomingPoiRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // The cast requires the Firestore implementation; any other FirebaseUpcomingPoiRepository
        // makes invoke throw ClassCastException.
        FirebaseUpcomingPoiRepositoryImpl firebaseUpcomingPoiRepositoryImpl = (FirebaseUpcomingPoiRepositoryImpl) this.repository;
        ArrayList<FirebaseUpcomingPoiRepositoryImpl$RegisteredListener> listeners = firebaseUpcomingPoiRepositoryImpl.listeners;
        for (FirebaseUpcomingPoiRepositoryImpl$RegisteredListener registeredListener : listeners) {
            registeredListener.listener.remove();
        }
        // Clearing happens after the loop because removing entries while the for-each loop
        // iterates would throw ConcurrentModificationException.
        listeners.clear();
        return Unit.INSTANCE;
    }
}
