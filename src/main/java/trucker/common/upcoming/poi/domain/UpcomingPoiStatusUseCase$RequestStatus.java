/*
 * Reconciles the Firestore snapshot listeners kept in the repository's shared list with the given
 * upcoming weigh station ids. Listeners whose id is missing from the input are detached, and each
 * new non-blank id gets a query listener for its latest recent status. The detached entries are
 * dropped from the list last. CancelRequest clears the same list.
 */
package trucker.common.upcoming.poi.domain;

import androidx.core.viewtree.ViewTree;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.Filter$UnaryFilter;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Query$$ExternalSyntheticLambda0;
import com.google.firebase.firestore.Query$$ExternalSyntheticLambda2;
import com.google.firebase.firestore.core.FieldFilter$Operator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.CollectionsKt__MutableCollectionsKt;
import kotlin.text.StringsKt;

import org.threeten.bp.ZonedDateTime;

import trucker.common.place.data.db.LocalPoiDao_Impl$$ExternalSyntheticLambda3;
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl;
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl$RegisteredListener;
import trucker.library.architecture.domain.UseCase;

public final class UpcomingPoiStatusUseCase$RequestStatus implements UseCase {
    public final FirebaseUpcomingPoiRepository repository;

    public UpcomingPoiStatusUseCase$RequestStatus(FirebaseUpcomingPoiRepository firebaseUpcomingPoiRepository) {
        this.repository = firebaseUpcomingPoiRepository;
    }

    /**
     * Example: with listeners for A and B and input [B, C], A is detached and C gets a new
     * listener appended after the existing entries; calling again with [B, C] detaches and
     * registers nothing.
     */
    public final void invoke(List<String> upcomingWeighStationIds) {
        FirebaseUpcomingPoiRepositoryImpl firebaseUpcomingPoiRepositoryImpl = (FirebaseUpcomingPoiRepositoryImpl) this.repository;
        ArrayList<FirebaseUpcomingPoiRepositoryImpl$RegisteredListener> listeners = firebaseUpcomingPoiRepositoryImpl.listeners;
        // Listeners of stations that are no longer upcoming
        ArrayList<FirebaseUpcomingPoiRepositoryImpl$RegisteredListener> staleListeners = new ArrayList<>();
        for (FirebaseUpcomingPoiRepositoryImpl$RegisteredListener registeredListener : listeners) {
            if (!upcomingWeighStationIds.contains(registeredListener.poiId)) {
                staleListeners.add(registeredListener);
            }
        }
        for (FirebaseUpcomingPoiRepositoryImpl$RegisteredListener registeredListener : staleListeners) {
            // Detaching happens before any list edit; the stale entries stay in listeners until
            // the removeAll at the end.
            registeredListener.listener.remove();
        }
        // registeredIds still includes stale ids, which is harmless: a stale id is absent from the
        // input by definition, so it can never block a new registration.
        ArrayList<String> registeredIds = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(listeners, 10));
        for (FirebaseUpcomingPoiRepositoryImpl$RegisteredListener registeredListener : listeners) {
            registeredIds.add(registeredListener.poiId);
        }
        // Stations that have no listener yet
        ArrayList<String> newIds = new ArrayList<>();
        for (String weighStationId : upcomingWeighStationIds) {
            if (!registeredIds.contains(weighStationId)) {
                newIds.add(weighStationId);
            }
        }
        for (String weighStationId : newIds) {
            // A blank id is only logged and gets no listener, so it is logged again on every call
            // that still lists it.
            if (StringsKt.isBlank(weighStationId)) {
                ViewTree.logE(firebaseUpcomingPoiRepositoryImpl, "Weigh station id is empty");
            } else {
                // Each station's statuses are read from the weigh_station_status subcollection of
                // its document in the ugc collection.
                Query query = firebaseUpcomingPoiRepositoryImpl.firestore.collection("ugc").document(weighStationId).collection("weigh_station_status");
                // Only statuses reported within the last three hours
                Timestamp smallestTime = new Timestamp(ZonedDateTime.now().minusHours(3L).toEpochSecond(), 0);
                // smallestTime is fixed when the listener is registered and never moves forward: a
                // call at 14:00 sets the bound to 11:00, and that listener keeps 11:00 for as long
                // as it stays registered.
                FieldPath timestampPath = FieldPath.fromDotSeparatedPath("timestamp");
                // Descending order with limit 1 yields the latest status at or after the bound. The
                // snapshot callback is built with the repository and the station id.
                Query$$ExternalSyntheticLambda2 addSnapshotListener = query.where(new Filter$UnaryFilter(timestampPath,
                        FieldFilter$Operator.GREATER_THAN_OR_EQUAL, smallestTime)).orderBy("timestamp", Query.Direction.DESCENDING).limit(1L)
                        .addSnapshotListener(new Query$$ExternalSyntheticLambda0(2, firebaseUpcomingPoiRepositoryImpl, weighStationId));
                // Adding to the shared list is what lets later calls skip this id and lets
                // CancelRequest detach it.
                listeners.add(new FirebaseUpcomingPoiRepositoryImpl$RegisteredListener(weighStationId, addSnapshotListener));
            }
        }
        // Runs after every loop over listeners, so the list is not modified while one of those
        // loops iterates it; the predicate is built from staleListeners.
        CollectionsKt__MutableCollectionsKt.removeAll(listeners, new LocalPoiDao_Impl$$ExternalSyntheticLambda3(staleListeners, 4));
    }

    @Override
    public final Object invoke(Object input) {
        // Untyped UseCase entry point: the input is cast to List without checking element types,
        // and the result is always Unit.
        invoke((List) input);
        return Unit.INSTANCE;
    }
}
