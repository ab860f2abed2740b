/*
 * Value holder for a non-empty list of amenity strings, whose equality, hash and text form all
 * come from that list.
 */
package trucker.common.place.model;

import java.util.List;

public final class Amenities {
    public final List<String> items;

    public Amenities(List<String> list) {
        // The field is set before the check, so a null list throws NullPointerException from
        // isEmpty and an empty list throws IllegalArgumentException.
        this.items = list;
        if (list.isEmpty()) {
            throw new IllegalArgumentException("items cannot be empty".toString());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Amenities) && this.items.equals(((Amenities) other).items);
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        return "Amenities(items=" + this.items + ")";
    }
}
