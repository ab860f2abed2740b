/*
 * Wraps a single speed limit for school zone warnings. Equality delegates to Speed.equals and the
 * hash is Double.hashCode of the limit's raw value, so a null limit makes both throw
 * NullPointerException.
 */
package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Speed;

public final class SchoolZone {

    public final Speed limit;

    public SchoolZone(Speed limit) {
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SchoolZone)) {
            return false;
        }
        SchoolZone o = (SchoolZone) other;
        return limit.equals(o.limit);
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(limit.value);
    }

    @Override
    public final String toString() {
        return "SchoolZone(limit=" + limit + ")";
    }
}
