/*
 * Reads and writes the signed-in user's chats in Firestore. Every path starts at chatCollection,
 * which is null when no user is signed in. In that case the flows emit one failure, sendMessage
 * returns an error, and the other calls return null or do nothing. chats and messages wrap
 * snapshot listeners that run only while collected, and each document is mapped by hand with
 * defaults for missing fields.
 */
package trucker.common.chat.store.data

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.chat.store.domain.ChatRepository
import trucker.common.chat.store.model.Chat
import trucker.common.chat.store.model.Message
import trucker.common.chat.store.model.SendMessageResponse
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

/**
 * Chats live under users/{uid}/chats, each with its messages in a "messages" sub-collection, the
 * same place the job offers are read from.
 */
class ChatRepositoryImpl(
    auth: Auth,
    firestore: Firestore,
) : ChatRepository {

    private val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore = firestore.value

    /**
     * Built on every call, so a sign-in or sign-out after construction changes whose chats the
     * next call reaches.
     */
    private fun chatCollection(): CollectionReference? =
        getUserId(auth)?.let { firestore.collection("users").document(it).collection("chats") }

    override fun chats(): Flow<Result<List<Chat>>> = snapshots(chatCollection()) { docs -> docs.map { it.toChat() } }

    override fun messages(chatId: String): Flow<Result<List<Message>>> =
        snapshots(chatCollection()?.document(chatId)?.collection("messages")?.orderBy("created_at")) { docs ->
            docs.map { it.toMessage() }
        }

    /**
     * CancellationException is rethrown so cancellation still propagates; any other failure,
     * including no signed-in user, comes back as Error. document() makes a new random id that
     * becomes the message id, and the returned date comes from the local clock, not the server.
     */
    override suspend fun sendMessage(chatId: String, text: String): SendMessageResponse = try {
        val collection = chatCollection() ?: error("No user id")
        val created = Date()
        val document = collection.document(chatId).collection("messages").document()
        document.set(mapOf("type" to "from-driver", "text" to text, "created_at" to Timestamp(created))).await()
        SendMessageResponse.Success(Message(document.id, "from-driver", text, created.toZoned()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        SendMessageResponse.Error(e)
    }

    override suspend fun resetUnreadMessages(chatId: String) {
        // With no user the ?. chain skips the write.
        chatCollection()?.document(chatId)?.update("unread", 0L)?.await()
    }

    /**
     * One read, not a listener; null when no user is signed in or the field is absent.
     */
    override suspend fun lastOnline(chatId: String): ZonedDateTime? =
        (chatCollection()?.document(chatId)?.get()?.await()?.get("last_online", Timestamp::class.java))?.toDate()?.toZoned()

    /** Listens while collected; with no signed-in user the flow emits one failure and ends. */
    private fun <T> snapshots(query: Query?, map: (List<DocumentSnapshot>) -> T): Flow<Result<T>> = callbackFlow {
        // close() before returning is needed because callbackFlow throws if its block ends with
        // the channel still open.
        if (query == null) {
            trySend(Result.failure(IllegalStateException("No user id")))
            close()
            return@callbackFlow
        }
        // A listener error and a mapping exception both become failed Results without ending the
        // flow; a null snapshot with no error emits nothing.
        val registration = query.addSnapshotListener { snapshot, error ->
            if (error != null) trySend(Result.failure(error))
            else if (snapshot != null) trySend(runCatching { map(snapshot.documents) })
        }
        awaitClose { registration.remove() }
    }

    private fun DocumentSnapshot.string(field: String): String? = get(field, String::class.java)

    private fun DocumentSnapshot.timestamp(field: String): Timestamp? = get(field, Timestamp::class.java)

    /**
     * unread takes any stored Number, e.g. 3.0 becomes 3, and an absent one becomes 0.
     */
    private fun DocumentSnapshot.toChat() = Chat(
        id = id,
        type = string("type"),
        title = string("title").orEmpty(),
        description = string("description").orEmpty(),
        unread = get("unread", Number::class.java)?.toLong() ?: 0L,
    )

    /**
     * A message without created_at is dated at the epoch, so it sorts before every dated one.
     */
    private fun DocumentSnapshot.toMessage() = Message(
        id = id,
        type = string("type"),
        text = string("text").orEmpty(),
        date = (timestamp("created_at")?.toDate() ?: Date(0)).toZoned(),
        presentedDate = timestamp("presented_at")?.toDate()?.toZoned(),
        appliedDate = timestamp("applied_at")?.toDate()?.toZoned(),
    )

    /**
     * Goes through epoch milliseconds into the device's current default zone.
     */
    private fun Date.toZoned(): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
}
