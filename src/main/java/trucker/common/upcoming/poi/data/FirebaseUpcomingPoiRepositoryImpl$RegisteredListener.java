/*
 * Pairs a POI id with a Firestore document-snapshot listener as a value object. Equality needs
 * equal ids and the very same listener instance. The hash combines the listener's hash with 31
 * times the id's hash, so two equal pairs always hash alike.
 */
package trucker.common.upcoming.poi.data;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;

public final class FirebaseUpcomingPoiRepositoryImpl$RegisteredListener {
    public final String poiId;
    public final EventListener<DocumentSnapshot> listener;

    public FirebaseUpcomingPoiRepositoryImpl$RegisteredListener(
        String poiId,
        EventListener<DocumentSnapshot> listener
    ) {
        this.poiId = poiId;
        this.listener = listener;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof FirebaseUpcomingPoiRepositoryImpl$RegisteredListener) {
            FirebaseUpcomingPoiRepositoryImpl$RegisteredListener registered =
                (FirebaseUpcomingPoiRepositoryImpl$RegisteredListener) other;
            if (poiId.equals(registered.poiId)) {
                // This is a reference comparison, so two distinct listener objects never match,
                // even when their own equals would call them equal.
                return listener == registered.listener;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if either field is null.
        return listener.hashCode() + poiId.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "RegisteredListener(poiId=" + poiId + ", listener=" + listener + ")";
    }
}
