/*
 * Implements PendingMessageRepository as a thread-safe map from a chat, keyed by its ChatId, to an
 * observable list of message statuses.
 */
package trucker.common.chat.data;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.common.chat.domain.PendingMessageRepository;
import trucker.common.chat.model.MessageStatus;

public final class PendingMessageRepositoryImpl implements PendingMessageRepository {
    /**
     * ConcurrentHashMap lets coroutines on different threads read and add chats without extra
     * locking; it rejects null keys and values.
     */
    public final ConcurrentHashMap<ChatId, MutableStateFlow<List<MessageStatus>>> values = new ConcurrentHashMap<>();

    /**
     * The map key: equal id strings give equal keys, so lookups match by chat id text, not by
     * object identity.
     */
    public static final class ChatId {
        public final String id;

        public ChatId(String id) {
            this.id = id;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ChatId)) return false;
            ChatId that = (ChatId) obj;
            // Calling equals on a null id throws NullPointerException, so every key needs a
            // non-null id.
            if (!this.id.equals(that.id)) return false;
            return true;
        }
        @Override
        public final String toString() {
            return "ChatId(id=" + this.id + ")";
        }

        @Override
        public final int hashCode() {
            // Matches equals: equal ids give equal hashes, as a hash map key requires.
            return id.hashCode();
        }
    }
}
