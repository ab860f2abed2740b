package trucker.common.chat.data;

import java.util.concurrent.ConcurrentHashMap;

import trucker.common.chat.domain.PendingMessageRepository;

public final class PendingMessageRepositoryImpl implements PendingMessageRepository {
    /**
     * Shared across threads without external locking; rejects null keys and values.
     */
    public final ConcurrentHashMap values = new ConcurrentHashMap();
}
