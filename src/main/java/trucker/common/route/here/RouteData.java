/*
 * Bundles a HERE SDK Route with its length, duration, traffic delay, path list and section list.
 * Bundles compare by value, except that the route itself is matched by identity.
 */
package trucker.common.route.here;

import com.here.sdk.routing.Route;

import java.util.List;

public final class RouteData {
    public final Route raw;
    public final int lengthInMeters;
    public final long durationInSeconds;
    public final long trafficDelayInSeconds;
    /**
     * path and sections are lists compared element by element in order, so changing them
     * after hashing changes the hash.
     */
    public final List path;
    public final List sections;

    /**
     * The lists are stored as given, without a copy, so whoever still holds them can change what
     * this object compares and hashes as.
     */
    public RouteData(Route raw, int lengthInMeters, long durationInSeconds, long trafficDelayInSeconds, List path, List sections) {
        this.raw = raw;
        this.lengthInMeters = lengthInMeters;
        this.durationInSeconds = durationInSeconds;
        this.trafficDelayInSeconds = trafficDelayInSeconds;
        this.path = path;
        this.sections = sections;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // the raw route is compared by reference
        return (obj instanceof RouteData) && this.raw == ((RouteData) obj).raw && this.lengthInMeters == ((RouteData) obj).lengthInMeters && this.durationInSeconds == ((RouteData) obj).durationInSeconds && this.trafficDelayInSeconds == ((RouteData) obj).trafficDelayInSeconds && this.path.equals(((RouteData) obj).path) && this.sections.equals(((RouteData) obj).sections);
    }

    @Override
    public final int hashCode() {
        // Folds the six fields in declaration order as h = h * 31 + next, so raw's hash ends up
        // multiplied by 31 five times, and int overflow simply wraps. Equal objects share the same
        // raw instance, so their raw hashes agree. Long fields hash as (int)(x ^ (x >>> 32)),
        // which equals x for any non-negative value below 2^31.
        return this.sections.hashCode() + ((this.path.hashCode() + ((Long.hashCode(this.trafficDelayInSeconds) + ((Long.hashCode(this.durationInSeconds) + ((Integer.hashCode(this.lengthInMeters) + (this.raw.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RouteData(raw=" + this.raw + ", lengthInMeters=" + this.lengthInMeters + ", durationInSeconds=" + this.durationInSeconds + ", trafficDelayInSeconds=" + this.trafficDelayInSeconds + ", path=" + this.path + ", sections=" + this.sections + ")";
    }
}
