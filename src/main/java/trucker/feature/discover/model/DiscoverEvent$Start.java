/*
 * Singleton Start analytics event with no data: every instance is equal, it has a fixed hash and
 * it prints "Start".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$Start implements DiscoverEvent {
    public static final DiscoverEvent$Start INSTANCE = new DiscoverEvent$Start();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$Start);
    }

    public int hashCode() {
        return -1143933963;
    }

    public String toString() {
        return "Start";
    }
}
