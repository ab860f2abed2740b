/*
 * Wraps Firebase auth state callbacks in a flow of uids and builds suspending uid lookups on it,
 * one unbounded and one time-limited.
 */
package trucker.library.firebase.auth.data

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val USER_ID_TIMEOUT = 10.toDuration(DurationUnit.SECONDS)

suspend fun FirebaseAuth.loadUserUid(): String {
    // Null emissions are skipped, so this suspends until someone is signed in, with no time limit.
    return uidChanges().filterNotNull().first()
}

suspend fun FirebaseAuth.loadUserUidOrNull(): String? {
    // Yields null if no uid arrives within ten seconds.
    return withTimeoutOrNull(USER_ID_TIMEOUT) {
        loadUserUid()
    }
}

/** Emits the current user's uid, or null when nobody is signed in, on every auth state change. */
internal fun FirebaseAuth.uidChanges(): Flow<String?> {
    return callbackFlow {
        val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            trySend(firebaseAuth.currentUser?.uid)
        }
        addAuthStateListener(authStateListener)

        // Keeps the flow open until collection ends, then unregisters the listener.
        awaitClose { removeAuthStateListener(authStateListener) }
    }
}
