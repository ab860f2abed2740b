/*
 * Keeps the latest status of each point of interest in a state flow, updated from Firestore query
 * results. The constructor reads the FirebaseFirestore instance from the wrapper's level and
 * starts with an empty status list. onStatus then rebuilds that list on each snapshot, replacing
 * or dropping the entry for the reported POI. The nested RegisteredListener pairs a POI id with
 * its listener registration, and listeners holds such pairs.
 */
package trucker.common.upcoming.poi.data;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.upcoming.poi.domain.FirebaseUpcomingPoiRepository;
import trucker.common.upcoming.poi.model.UpcomingPoiStatus;
import trucker.library.firebase.data.Firestore;

public final class FirebaseUpcomingPoiRepositoryImpl implements FirebaseUpcomingPoiRepository {
    private static final Companion Companion = new Companion();

    public final FirebaseFirestore firestore;
    public final ArrayList<RegisteredListener> listeners;
    public final MutableStateFlow<List<UpcomingPoiStatus>> values;

    public FirebaseUpcomingPoiRepositoryImpl(Firestore firestore) {
        this.firestore = firestore.level.getValue();
        listeners = new ArrayList<>();
        // Starts empty, so collectors receive an empty list before any snapshot arrives.
        values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }

    /**
     * Takes the latest status reported for the POI: it replaces the one kept before, and a POI
     * with no recent report drops out. Errors leave the statuses as they are.
     */
    public final void onStatus(String poiId, QuerySnapshot snapshot, FirebaseFirestoreException error) {
        // A missing snapshot is treated the same way as an error: nothing is changed.
        if (error != null || snapshot == null) {
            return;
        }
        List<DocumentSnapshot> documents = snapshot.getDocuments();
        // Only the first document counts, and its status field is read as a String; with no
        // documents, or no such field, the status is null and the POI is removed.
        String status = documents.isEmpty() ? null : documents.get(0).get("status", String.class);
        List<UpcomingPoiStatus> statuses = new ArrayList<>();
        // Copies every other POI's entries in their current order and leaves out all entries for
        // this POI.
        for (UpcomingPoiStatus kept : values.getValue()) {
            if (!kept.getId().equals(poiId)) {
                statuses.add(kept);
            }
        }
        // The new entry goes to the end, so for [A, B] a fresh status for A gives [B, A].
        if (status != null) {
            statuses.add(new UpcomingPoiStatus(poiId, status, null));
        }
        // A new list replaces the old one instead of being edited in place. A list equal to the
        // current value does not emit again, because StateFlow conflates equal values.
        values.setValue(statuses);
    }

    public static final class Companion {
    }

    /**
     * Pairs a POI id with its Firestore listener registration; equality needs equal ids and the
     * same registration instance.
     */
    public static final class RegisteredListener {
        public final String poiId;
        public final ListenerRegistration listener;

        public RegisteredListener(
            String poiId,
            ListenerRegistration listener
        ) {
            this.poiId = poiId;
            this.listener = listener;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof RegisteredListener) {
                RegisteredListener registered =
                    (RegisteredListener) other;
                if (poiId.equals(registered.poiId)) {
                    // Reference comparison: two separate registrations never match, even for the
                    // same POI.
                    return listener == registered.listener;
                }
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Consistent with equals, since equal pairs share both the id and the registration
            // instance.
            return listener.hashCode() + poiId.hashCode() * 31;
        }

        @Override
        public final String toString() {
            return "RegisteredListener(poiId=" + poiId + ", listener=" + listener + ")";
        }
    }
}
