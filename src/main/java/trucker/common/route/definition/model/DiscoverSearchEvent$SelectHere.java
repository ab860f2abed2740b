/*
 * Field-less discover search event for the select-here action; callers use INSTANCE.
 */
package trucker.common.route.definition.model;

public final class DiscoverSearchEvent$SelectHere implements DiscoverSearchEvent {
    public static final DiscoverSearchEvent$SelectHere INSTANCE = new DiscoverSearchEvent$SelectHere();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscoverSearchEvent$SelectHere)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a fixed constant because every instance is equal, so all must hash alike;
        // toString gives the bare name.
        return 578666315;
    }

    @Override
    public final String toString() {
        return "SelectHere";
    }
}
