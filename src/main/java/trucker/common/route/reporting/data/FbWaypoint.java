/*
 * Holds a description, an int index, a coordinate and a title, compared by value over all four.
 */
package trucker.common.route.reporting.data;

public final class FbWaypoint {
    public final String description;
    public final int index;
    public final FbCoordinate location;
    public final String title;

    public FbWaypoint(String description, int index, FbCoordinate location, String title) {
        this.description = description;
        this.index = index;
        this.location = location;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // description, location and title must be non-null. The coordinate compares through
        // GeoPoint's equals, so two waypoints at the same point with equal texts and index are
        // equal.
        return (obj instanceof FbWaypoint) && this.description.equals(((FbWaypoint) obj).description) && this.index == ((FbWaypoint) obj).index && this.location.equals(((FbWaypoint) obj).location) && this.title.equals(((FbWaypoint) obj).title);
    }

    @Override
    public final int hashCode() {
        // With description hash d, index 2, location hash l and title hash t, the result is ((d *
        // 31 + 2) * 31 + l) * 31 + t, wrapping on int overflow.
        return this.title.hashCode() + ((this.location.hashCode() + ((Integer.hashCode(this.index) + (this.description.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FbWaypoint(description=");
        sb.append(this.description);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(")");
        return sb.toString();
    }
}
