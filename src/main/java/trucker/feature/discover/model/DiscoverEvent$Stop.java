/*
 * Singleton Stop analytics event with no data: every instance is equal, it has a fixed hash and it
 * prints "Stop".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$Stop implements DiscoverEvent {
    public static final DiscoverEvent$Stop INSTANCE = new DiscoverEvent$Stop();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$Stop);
    }

    public int hashCode() {
        return -1838015985;
    }

    public String toString() {
        return "Stop";
    }
}
