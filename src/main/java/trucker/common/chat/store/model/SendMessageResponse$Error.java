/*
 * The failed outcome of sending a message, wrapping its exception; equality, hash and text all
 * come from that exception.
 */
package trucker.common.chat.store.model;

public final class SendMessageResponse$Error implements SendMessageResponse {
    public final Throwable exception;

    public SendMessageResponse$Error(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SendMessageResponse$Error)) return false;
        SendMessageResponse$Error that = (SendMessageResponse$Error) obj;
        // Equality defers to the exception's own equals, which for most Throwables is identity; a
        // null exception throws NullPointerException here and in hashCode.
        if (!(exception.equals(that.exception))) return false;
        return true;
    }
    @Override
    public final String toString() {
        return "Error(exception=" + exception + ")";
    }

    @Override
    public final int hashCode() {
        return exception.hashCode();
    }
}
