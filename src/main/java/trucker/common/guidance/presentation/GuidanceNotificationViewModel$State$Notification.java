/*
 * State showing the guidance notification with a fixed title, text and icon. Because nothing
 * varies per instance, equality is by type only.
 */
package trucker.common.guidance.presentation;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;
import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import com.truckersreport.hammer.R;

public final class GuidanceNotificationViewModel$State$Notification implements GuidanceNotificationViewModel$State {
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GuidanceNotificationViewModel$State$Notification;
    }

    public final int hashCode() {
        // The hash depends only on the three fixed resource ids, so it is the same for every
        // instance, which agrees with equals.
        return Integer.hashCode(R.drawable.ic_navigation_notification) + AnimationEndReason$EnumUnboxingLocalUtility.m(R.string.guidance_notification_text, Integer.hashCode(R.string.guidance_notification_title) * 31, 31);
    }

    public final String toString() {
        // The string is built from the same three resource ids, in the order title, text, icon.
        return Key$$ExternalSyntheticOutline0.m(R.drawable.ic_navigation_notification, ")",
                ObjectListKt$$ExternalSyntheticOutline0.m_2(R.string.guidance_notification_title,
                R.string.guidance_notification_text, "Notification(title=", ", text=", ", icon="));
    }
}
