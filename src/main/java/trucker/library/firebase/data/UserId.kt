@file:JvmName("UserId")

package trucker.library.firebase.data

import com.google.firebase.auth.FirebaseAuth

/** The signed-in user's id, or null when nobody is signed in. */
fun FirebaseAuth.getUserId(): String? = AuthUserIdKt.getUserId(this)

@JvmName("userIdOf")
fun getUserId(auth: FirebaseAuth): String? = AuthUserIdKt.getUserId(auth)

val FirebaseAuth.userId: String?
    @JvmName("userIdProperty") get() = AuthUserIdKt.getUserId(this)
