/*
 * Marker interface for pending message statuses, declaring no methods.
 */
package trucker.common.chat.domain;

public interface PendingMessageRepository {
}
