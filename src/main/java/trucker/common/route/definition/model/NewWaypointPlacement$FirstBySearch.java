/*
 * Stateless placement variant used through the single INSTANCE; it holds no index, unlike Append
 * and Replace.
 */
package trucker.common.route.definition.model;

public final class NewWaypointPlacement$FirstBySearch implements NewWaypointPlacement {
    public static final NewWaypointPlacement$FirstBySearch INSTANCE = new NewWaypointPlacement$FirstBySearch();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewWaypointPlacement$FirstBySearch)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash is required since equals treats every instance of this type as equal.
        return -1487862913;
    }

    @Override
    public final String toString() {
        return "FirstBySearch";
    }
}
