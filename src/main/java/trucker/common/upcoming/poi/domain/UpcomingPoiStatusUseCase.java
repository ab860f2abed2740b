package trucker.common.upcoming.poi.domain;

import trucker.library.logging.AppLog;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Filter;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;

import org.threeten.bp.ZonedDateTime;

import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The live statuses of the weigh stations ahead, as drivers report them.
 */
public final class UpcomingPoiStatusUseCase {

    private UpcomingPoiStatusUseCase() {
    }

    public static final class CancelRequest implements UseCase {
        public final FirebaseUpcomingPoiRepository repository;

        public CancelRequest(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
            this.repository = firebaseUpcomingPoiRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            // The cast requires FirebaseUpcomingPoiRepositoryImpl; any other implementation throws
            // ClassCastException.
            FirebaseUpcomingPoiRepositoryImpl firebaseUpcomingPoiRepositoryImpl = (FirebaseUpcomingPoiRepositoryImpl) this.repository;
            ArrayList<FirebaseUpcomingPoiRepositoryImpl.RegisteredListener> listeners = firebaseUpcomingPoiRepositoryImpl.listeners;
            for (FirebaseUpcomingPoiRepositoryImpl.RegisteredListener registeredListener : listeners) {
                registeredListener.listener.remove();
            }
            // Emptied after every listener is removed, so a later RequestStatus call registers every
            // station again.
            listeners.clear();
            return Unit.INSTANCE;
        }
    }

    public static final class ObserveStatus implements UseCase {
        public final FirebaseUpcomingPoiRepository repository;

        public ObserveStatus(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
            this.repository = firebaseUpcomingPoiRepository;
        }

        @Override
        public final Object invoke(Unit unit) {
            // Read-only view of the repository's values, so observers cannot write them; the
            // repository must be FirebaseUpcomingPoiRepositoryImpl.
            return FlowKt.asStateFlow(((FirebaseUpcomingPoiRepositoryImpl) this.repository).values);
        }
    }

    public static final class RequestStatus implements UseCase<List<String>, Unit> {
        public final FirebaseUpcomingPoiRepository repository;

        public RequestStatus(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
            this.repository = firebaseUpcomingPoiRepository;
        }

        /**
         * Brings the Firestore listeners in line with the given ids: drops listeners for ids that are
         * gone and adds one per new id.
         */
        @Override
        public final Unit invoke(List<String> upcomingWeighStationIds) {
            FirebaseUpcomingPoiRepositoryImpl firebaseUpcomingPoiRepositoryImpl = (FirebaseUpcomingPoiRepositoryImpl) this.repository;
            ArrayList<FirebaseUpcomingPoiRepositoryImpl.RegisteredListener> listeners = firebaseUpcomingPoiRepositoryImpl.listeners;
            // Listeners of stations that are no longer upcoming
            ArrayList<FirebaseUpcomingPoiRepositoryImpl.RegisteredListener> staleListeners = new ArrayList<>();
            for (FirebaseUpcomingPoiRepositoryImpl.RegisteredListener registeredListener : listeners) {
                if (!upcomingWeighStationIds.contains(registeredListener.poiId)) {
                    staleListeners.add(registeredListener);
                }
            }
            // Stale listeners stop receiving updates here but stay in the list until the final
            // removeAll. Their ids are absent from the input, so they never count as new.
            for (FirebaseUpcomingPoiRepositoryImpl.RegisteredListener registeredListener : staleListeners) {
                registeredListener.listener.remove();
            }
            ArrayList<String> registeredIds = new ArrayList<>(listeners.size());
            for (FirebaseUpcomingPoiRepositoryImpl.RegisteredListener registeredListener : listeners) {
                registeredIds.add(registeredListener.poiId);
            }
            // Stations that have no listener yet
            ArrayList<String> newIds = new ArrayList<>();
            // The input is not deduplicated, so an id that appears twice gets two listeners.
            for (String weighStationId : upcomingWeighStationIds) {
                if (!registeredIds.contains(weighStationId)) {
                    newIds.add(weighStationId);
                }
            }
            for (String weighStationId : newIds) {
                // Blank ids are logged and skipped rather than used as a document path.
                if (StringsKt.isBlank(weighStationId)) {
                    AppLog.logE(firebaseUpcomingPoiRepositoryImpl, "Weigh station id is empty");
                } else {
                    Query query = firebaseUpcomingPoiRepositoryImpl.firestore.collection("ugc").document(weighStationId).collection("weigh_station_status");
                    // Only statuses reported within the last three hours
                    Timestamp smallestTime = new Timestamp(ZonedDateTime.now().minusHours(3L).toEpochSecond(), 0);
                    // Descending order with limit 1 yields the newest status at or after the bound. The
                    // snapshot callback is built with the repository and the station id.
                    ListenerRegistration addSnapshotListener = query.where(Filter.greaterThanOrEqualTo("timestamp", smallestTime))
                            .orderBy("timestamp", Query.Direction.DESCENDING).limit(1L)
                            .addSnapshotListener((value, error) -> firebaseUpcomingPoiRepositoryImpl.onStatus(weighStationId, value, error));
                    // Stored with its id so later calls can tell whether it is already registered or
                    // stale.
                    listeners.add(new FirebaseUpcomingPoiRepositoryImpl.RegisteredListener(weighStationId, addSnapshotListener));
                }
            }
            // Stale entries leave the list only after new listeners are added.
            listeners.removeAll(staleListeners);
            return Unit.INSTANCE;
        }
    }
}
