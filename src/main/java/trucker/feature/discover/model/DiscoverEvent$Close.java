/*
 * Singleton Close analytics event with no data: every instance is equal, it has a fixed hash and
 * it prints "Close".
 */
package trucker.feature.discover.model;

public final class DiscoverEvent$Close implements DiscoverEvent {
    public static final DiscoverEvent$Close INSTANCE = new DiscoverEvent$Close();

    public boolean equals(Object other) {
        return this == other || (other instanceof DiscoverEvent$Close);
    }

    public int hashCode() {
        return -1158935157;
    }

    public String toString() {
        return "Close";
    }
}
