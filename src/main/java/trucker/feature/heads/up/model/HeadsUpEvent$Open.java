/*
 * Stateless singleton event. Any two instances compare equal, share a fixed hash and print as
 * "Open".
 */
package trucker.feature.heads.up.model;

/**
 * Event sent when the heads-up view is opened.
 */
public final class HeadsUpEvent$Open implements HeadsUpEvent {

    public static final HeadsUpEvent$Open INSTANCE = new HeadsUpEvent$Open();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof HeadsUpEvent$Open;
    }

    @Override
    public int hashCode() {
        // The hash is constant, which is consistent with equals treating every instance as equal.
        return 833272073;
    }

    @Override
    public String toString() {
        return "Open";
    }
}
