/*
 * Exposes the FirebaseAuth held by an Auth wrapper as a function, reading its value on every
 * invocation.
 */
package trucker.feature.voice.device

import com.google.firebase.auth.FirebaseAuth

import trucker.library.firebase.data.Auth

class FirebaseAuthProvider(private val auth: Auth) : () -> FirebaseAuth {
    override fun invoke(): FirebaseAuth {
        return auth.value
    }
}
