/*
 * The successful outcome of sending a message, wrapping the resulting Message; equality, hash and
 * text all come from that message.
 */
package trucker.common.chat.store.model;

public final class SendMessageResponse$Success implements SendMessageResponse {
    public final Message message;

    public SendMessageResponse$Success(Message message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SendMessageResponse$Success)) return false;
        SendMessageResponse$Success that = (SendMessageResponse$Success) obj;
        // Equality defers to Message.equals; a null message throws NullPointerException here and
        // in hashCode.
        if (!(message.equals(that.message))) return false;
        return true;
    }
    @Override
    public final String toString() {
        return "Success(message=" + message + ")";
    }

    @Override
    public final int hashCode() {
        return message.hashCode();
    }
}
