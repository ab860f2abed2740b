/*
 * Singleton Open analytics event with no data: every instance is equal, it has a fixed hash and it
 * prints "Open".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$Open implements DiscoverEvent {
    public static final DiscoverEvent$Open INSTANCE = new DiscoverEvent$Open();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$Open);
    }

    public int hashCode() {
        return -1838139305;
    }

    public String toString() {
        return "Open";
    }
}
