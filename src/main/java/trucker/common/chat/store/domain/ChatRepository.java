package trucker.common.chat.store.domain;

/**
 * The signed-in user's chats and their messages; ChatRepositoryImpl keeps them in Firestore.
 */
public interface ChatRepository extends ChatStore {
}
