package trucker.app.system

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The crash logger the app sets at start: records an error, with its message, in the crash
 * reports. Crashlytics is looked up on the first error, not at start, with the Firebase app set
 * up from the context's resources if that has not happened yet.
 */
class FirebaseEventLogger(private val context: Context) : (Throwable, String?) -> Unit {

    private val crashlytics by lazy {
        FirebaseApp.initializeApp(context)
        FirebaseCrashlytics.getInstance()
    }

    override fun invoke(throwable: Throwable, message: String?) {
        message?.let(crashlytics::log)
        crashlytics.recordException(throwable)
    }
}
