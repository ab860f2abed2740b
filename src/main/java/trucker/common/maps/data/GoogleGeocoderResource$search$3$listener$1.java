/*
 * Bridges Android's asynchronous Geocoder callback to a suspended coroutine by resuming the stored
 * continuation from whichever callback fires.
 */
package trucker.common.maps.data;

import android.location.Geocoder$GeocodeListener;

import java.util.List;

import kotlin.Result;
import kotlin.Result$Companion;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.SafeContinuation;

public final class GoogleGeocoderResource$search$3$listener$1 implements Geocoder$GeocodeListener {
    public final SafeContinuation continuation;

    public GoogleGeocoderResource$search$3$listener$1(SafeContinuation continuation) {
        this.continuation = continuation;
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onError(String str) {
        Result$Companion companion = Result.Companion;
        // An error resumes with null, so the waiting search gets no address.
        this.continuation.resumeWith(null);
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onGeocode(List addresses) {
        addresses.getClass();
        Result$Companion companion = Result.Companion;
        // Only the first address is passed on, and an empty list resumes with null.
        this.continuation.resumeWith(CollectionsKt.firstOrNull(addresses));
    }
}
