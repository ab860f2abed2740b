/*
 * Notification carrying a job offer's id, chat id and text. It keeps identity equality, because
 * equals and hashCode are not overridden.
 */
package trucker.feature.inapp.notifications.model;

public final class InAppNotification$JobOffer implements InAppNotification {
    public final String id;
    public final String chatId;
    public final String text;

    public InAppNotification$JobOffer(String id, String chatId, String text) {
        this.id = id;
        this.chatId = chatId;
        this.text = text;
    }
}
