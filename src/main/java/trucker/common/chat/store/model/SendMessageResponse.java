package trucker.common.chat.store.model;

/**
 * Implemented by Success, which carries a message, and Error, which carries a throwable.
 */
public interface SendMessageResponse {
}
