package trucker.common.notification.presentation;

import trucker.common.notification.model.PushNotification;
import trucker.common.push.model.Push;

/**
 * Has no state, so any instance is interchangeable with another.
 */
public final class NotificationFormat {

    public NotificationFormat() {
    }

    /**
     * Chat messages open their chat and take a reply, job offers open the job board, plain
     * notifications open the app; service pushes show nothing (null). Each chat message gets its own
     * id from its message id, so several messages of one chat stay apart.
     */
    public PushNotification format(Push push) {
        if (push instanceof Push.Chat.Message) {
            Push.Chat.Message message = (Push.Chat.Message) push;
            String key = message.getMessageId() != null ? message.getMessageId() : message.getBody();
            return new PushNotification(message.getChatId(), key.hashCode(), message.getTitle(), message.getBody(),
                    PushNotification.ACTION_OPEN_CHAT, message.getChatId(), message.getChatId() != null);
        }
        if (push instanceof Push.Chat.JobOffer) {
            Push.Chat.JobOffer offer = (Push.Chat.JobOffer) push;
            String key = offer.getJobUid() != null ? offer.getJobUid() : offer.getBody();
            return new PushNotification(offer.getChatId(), key.hashCode(), offer.getTitle(), offer.getBody(),
                    PushNotification.ACTION_OPEN_JOBS, offer.getChatId(), false);
        }
        if (push instanceof Push.Notification) {
            Push.Notification notification = (Push.Notification) push;
            return new PushNotification(notification.getScreen(), (notification.getTitle() + notification.getBody()).hashCode(),
                    notification.getTitle(), notification.getBody(), null, null, false);
        }
        return null;
    }
}
