/*
 * Stateless placement variant, one of the NewWaypointPlacement cases, shared via INSTANCE.
 */
package trucker.common.route.definition.model;

public final class NewWaypointPlacement$FirstByPurpose implements NewWaypointPlacement {
    public static final NewWaypointPlacement$FirstByPurpose INSTANCE = new NewWaypointPlacement$FirstByPurpose();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality is by type only: any FirstByPurpose equals any other, and all return the same
        // constant hash.
        if (!(o instanceof NewWaypointPlacement$FirstByPurpose)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1067902425;
    }

    @Override
    public final String toString() {
        return "FirstByPurpose";
    }
}
