/*
 * Singleton In analytics event with no data: every instance is equal, it has a fixed hash and it
 * prints "In".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$In implements DiscoverEvent {
    public static final DiscoverEvent$In INSTANCE = new DiscoverEvent$In();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$In);
    }

    public int hashCode() {
        return 373505650;
    }

    public String toString() {
        return "In";
    }
}
