/*
 * A latitude/longitude pair that reuses GeoPoint's fields, equality and hashing unchanged.
 */
package trucker.common.route.reporting.data;

import com.google.firebase.firestore.GeoPoint;

public final class FbCoordinate extends GeoPoint {
    public FbCoordinate(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
