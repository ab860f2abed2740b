/*
 * Analytic event value for selecting a discover search category, used through the shared INSTANCE.
 */
package trucker.common.route.definition.model;

public final class DiscoverSearchEvent$SelectCategory implements DiscoverSearchEvent {
    public static final DiscoverSearchEvent$SelectCategory INSTANCE = new DiscoverSearchEvent$SelectCategory();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // It carries no fields, so type alone decides equality and the constant hash below stays
        // consistent with it.
        if (!(o instanceof DiscoverSearchEvent$SelectCategory)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1279428313;
    }

    @Override
    public final String toString() {
        return "SelectCategory";
    }
}
