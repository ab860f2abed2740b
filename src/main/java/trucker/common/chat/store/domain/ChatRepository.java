package trucker.common.chat.store.domain;

/**
 * Declares no members, so it places no constraint on implementations.
 */
public interface ChatRepository {
}
