/*
 * A value type for an area given as a list of coordinates. Equality, hashing and toString all use
 * that list, so two areas are equal when their lists hold equal coordinates in the same order.
 */
package trucker.common.obstacle.model;

import java.util.List;

import trucker.common.maps.model.Coordinate;

public final class BannedArea {

    public final List<Coordinate> coordinates;

    public BannedArea(final List<Coordinate> coordinates) {

        // The list is stored as given, so later changes to it change this area's equality and
        // hash.
        this.coordinates = coordinates;
    }

    @Override
    public final boolean equals(
            final Object other) {

        if (this == other) {

            return true;
        } else {

            if (other instanceof BannedArea) {

                BannedArea otherBanned = (BannedArea) other;
                return this.coordinates.equals(otherBanned.coordinates);
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {

        return this.coordinates.hashCode();
    }

    @Override
    public final String toString() {

        return "BannedArea(coordinates=" + this.coordinates + ")";
    }
}
