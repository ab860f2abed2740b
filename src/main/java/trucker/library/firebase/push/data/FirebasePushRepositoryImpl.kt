package trucker.library.firebase.push.data

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.tasks.await

import trucker.library.firebase.auth.data.loadUserUidOrNull
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.Functions
import trucker.library.firebase.data.Messaging
import trucker.library.firebase.data.getUserId
import trucker.library.firebase.auth.model.NotAuthorizedException
import trucker.library.firebase.push.domain.FirebasePushRepository
import trucker.library.firebase.push.model.FirebaseUser
import trucker.common.push.model.Push

/**
 * Реализация репозитория для работы с токенами и пользовательскими данными с использованием Firebase.
 * Предназначена для отправки токена на сервер и получения состояния авторизации.
 *
 * @param context Контекст приложения.
 * @param auth Firebase Auth.
 * @param functions Firebase Cloud Functions.
 * @param messaging Firebase Messaging.
 * @param firestore Firebase Firestore.
 */
class FirebasePushRepositoryImpl(
    val context: Context,
    auth: Auth,
    functions: Functions,
    messaging: Messaging,
    firestore: Firestore
) : FirebasePushRepository {

    val values = MutableSharedFlow<Push>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Auth is resolved on first use, while functions, messaging and firestore are resolved when
     * the repository is built.
     */
    private val authDelegate: Lazy<FirebaseAuth> = lazy { auth.value }
    private val functions: FirebaseFunctions = functions.value
    val messaging: FirebaseMessaging = messaging.value
    private val firestore: FirebaseFirestore = firestore.value


    //
    // Помогалки
    //

    /**
     * Текущий FCM-токен или `null`, если его не удалось получить или он пустой.
     * @see [sendFirebaseToken]
     */
    private suspend fun currentToken(): String? {
        val token = try {
            firebaseToken.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        // A blank token counts as missing.
        return token?.takeIf { it.isNotBlank() }
    }

    private val firebaseToken: Task<String>
        @JvmName("firebaseTokenTask") get() = messaging.token

    fun getFirebaseToken(): Task<String> = firebaseToken

    /** Keeps [token] under users/{uid}/tokens, the collection loadFirebaseUser looks at. */
    fun saveFirebaseToken(token: String): Task<Void> {
        val uid = authDelegate.value.getUserId() ?: return Tasks.forException(NotAuthorizedException())
        return firestore.collection("users").document(uid).collection("tokens").document(token)
            .set(mapOf("token" to token))
    }

    /**
     * Загружает состояние пользователя по UID и его сохранённые токены.
     *
     * @return [FirebaseUser.NotAuthorized] без UID, [FirebaseUser.AuthorizedError] при ошибке загрузки.
     */
    suspend fun loadFirebaseUser(): FirebaseUser {
        // Without a UID, Firestore is not queried at all.
        val uid = authDelegate.value.getUserId()
            ?: return FirebaseUser.NotAuthorized

        return try {
            // Reads users/{uid}/tokens and only uses whether that collection is empty.
            val snapshot = firestore.collection("users")
                .document(uid)
                .collection("tokens")
                .get()
                .await()

            FirebaseUser.Authorized(uid, snapshot.isEmpty)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            FirebaseUser.AuthorizedError(uid)
        }
    }


    //
    // Отправка токена
    //

    /**
     * Основной метод для рабочей задачи, отправляющий FCM-токен на сервер по требованию.
     *
     * @param inputData Входные данные worker-задачи.
     * @return Результат выполнения: `Success`, `Retry` или `Failure`.
     */
    override suspend fun sendFirebaseToken(inputData: Data): ListenableWorker.Result {
        // With no signed-in user the work is retried, so the upload waits until a UID exists.
        val mAuth = authDelegate.value
        mAuth.loadUserUidOrNull()
            ?: return ListenableWorker.Result.retry()

        return uploadToken(inputData = inputData)
    }

    /**
     * Отправляет токен на сервер; если текущий токен недоступен, берёт его из входных данных.
     *
     * @return Результат worker-задачи.
     */
    private suspend fun uploadToken(inputData: Data): ListenableWorker.Result {
        // A fresh token wins over the one passed in. With neither, the work fails without retry.
        val token = currentToken()
            ?: inputData.getString("token")
            ?: return ListenableWorker.Result.failure()

        // Вызываем облачную функцию для отправки токена
        val result = try {
            val data = mapOf("token" to token)
            functions.getHttpsCallable(
                "sendFirebaseToken"
            ).call(data).await()
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }

        // Возвращаем финальный результат на основе успеха вызова функции
        return when (result) {
            true -> ListenableWorker.Result.success()
            false -> ListenableWorker.Result.retry()
        }
    }
}
