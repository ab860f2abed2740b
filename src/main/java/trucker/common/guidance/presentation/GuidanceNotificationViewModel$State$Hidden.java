/*
 * Singleton state meaning the guidance notification is not shown. Any instance of the class counts
 * as equal, and the hash is a fixed constant.
 */
package trucker.common.guidance.presentation;

public final class GuidanceNotificationViewModel$State$Hidden implements GuidanceNotificationViewModel$State {
    public static final GuidanceNotificationViewModel$State$Hidden INSTANCE = new GuidanceNotificationViewModel$State$Hidden();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GuidanceNotificationViewModel$State$Hidden;
    }

    public final int hashCode() {
        return 1942662195;
    }

    public final String toString() {
        return "Hidden";
    }
}
