/*
 * Analytic event value for opening discover search, exposed as the shared INSTANCE.
 */
package trucker.common.route.definition.model;

public final class DiscoverSearchEvent$OpenSearch implements DiscoverSearchEvent {
    public static final DiscoverSearchEvent$OpenSearch INSTANCE = new DiscoverSearchEvent$OpenSearch();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any instance of this class counts as equal, so a fresh one matches INSTANCE and shares
        // its fixed hash.
        if (!(o instanceof DiscoverSearchEvent$OpenSearch)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1725743919;
    }

    @Override
    public final String toString() {
        return "OpenSearch";
    }
}
