/*
 * Singleton Out analytics event with no data: every instance is equal, it has a fixed hash and it
 * prints "Out".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$Out implements DiscoverEvent {
    public static final DiscoverEvent$Out INSTANCE = new DiscoverEvent$Out();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$Out);
    }

    public int hashCode() {
        return -1306220639;
    }

    public String toString() {
        return "Out";
    }
}
