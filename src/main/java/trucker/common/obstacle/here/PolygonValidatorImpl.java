/*
 * Keeps a CoordinateConverter supplied at construction and rejects null; the class has no other
 * state or methods.
 */
package trucker.common.obstacle.here;

import kotlin.jvm.internal.Intrinsics;

import trucker.common.maps.data.CoordinateConverter;

public final class PolygonValidatorImpl {


    public final CoordinateConverter coordinateConverter;

    public PolygonValidatorImpl(final CoordinateConverter coordinateConverter) {

        Intrinsics.checkNotNullParameter(coordinateConverter, "coordinateConverter");
        this.coordinateConverter = coordinateConverter;
    }
}
