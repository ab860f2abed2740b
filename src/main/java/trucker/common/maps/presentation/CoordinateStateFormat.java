/*
 * Copies a model coordinate's latitude and longitude degrees into a CoordinateState; a null model
 * throws NullPointerException.
 */
package trucker.common.maps.presentation;

import trucker.common.maps.model.Coordinate;

public final class CoordinateStateFormat {

    public static CoordinateState format(Coordinate model) {
        return new CoordinateState(model.latitude.degrees, model.longitude.degrees);
    }

}
