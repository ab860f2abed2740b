/*
 * Notification for a profile reminder, holding the prompt id, its text, the zoned time it was
 * shown and the missing profile step. Without an equals override, two reminders with the same
 * fields are still different objects.
 */
package trucker.feature.inapp.notifications.model;

import org.threeten.bp.ZonedDateTime;

public final class InAppNotification$ProfileReminder implements InAppNotification {
    public final String promptId;
    public final String text;
    public final ZonedDateTime displayedAt;
    public final InAppNotification$MissingStep missingStep;

    public InAppNotification$ProfileReminder(String promptId, String text, ZonedDateTime displayedAt,
            InAppNotification$MissingStep missingStep) {
        this.promptId = promptId;
        this.text = text;
        this.displayedAt = displayedAt;
        this.missingStep = missingStep;
    }
}
