/*
 * The result of sending a chat message, with two nested implementations: Success carries the sent
 * Message and Error carries the Throwable that stopped it. Callers can tell the outcomes apart
 * with instanceof on the nested types. Each type bases its equality, hash and text on its one
 * field.
 */
package trucker.common.chat.store.model;

import java.util.Objects;

public interface SendMessageResponse {

    /**
     * Holds the sent message; two Success values are equal when their messages are equal.
     */
    final class Success implements SendMessageResponse {
        public final Message message;

        public Success(Message message) {
            this.message = message;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Success)) return false;
            Success that = (Success) obj;
            // A null message makes this line and hashCode throw NullPointerException, so a message
            // is required.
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

    /**
     * Holds the failure cause; two Error values are equal when their exceptions are equal, which
     * for most Throwables means the same object.
     */
    final class Error implements SendMessageResponse {
        public final Throwable exception;

        public Error(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Error)) return false;
            Error that = (Error) obj;
            // A null exception makes this line and hashCode throw NullPointerException.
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
}
