/*
 * Marker interface for the chat id store, declaring no methods.
 */
package trucker.common.chat.domain;

public interface ChatIdRepository {
}
