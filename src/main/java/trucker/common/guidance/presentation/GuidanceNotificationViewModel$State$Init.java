/*
 * Singleton state used before any guidance-active value has been reduced. Equality is by type, and
 * the hash is fixed.
 */
package trucker.common.guidance.presentation;

public final class GuidanceNotificationViewModel$State$Init implements GuidanceNotificationViewModel$State {
    public static final GuidanceNotificationViewModel$State$Init INSTANCE = new GuidanceNotificationViewModel$State$Init();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GuidanceNotificationViewModel$State$Init;
    }

    public final int hashCode() {
        return -132021799;
    }

    public final String toString() {
        return "Init";
    }
}
