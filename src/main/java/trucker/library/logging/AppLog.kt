package trucker.library.logging

import timber.log.Timber

/**
 * The app's logger: every line goes through Timber, tagged with the class of the object that logs;
 * [logFirebase] also hands the error to the crash logger the app sets at start ([crashLogger]).
 * Kotlin code uses the extension forms below (`logD("…")` inside a class); Java calls `AppLog.logD(this, "…")`.
 */
object AppLog {
    /** Set once by the application: records an error with its message in the crash reports. */
    @JvmStatic
    var crashLogger: ((Throwable, String?) -> Unit)? = null

    private fun tag(owner: Any?) = owner?.javaClass?.simpleName?.ifEmpty { owner.javaClass.name } ?: "App"

    private fun log(priority: Int, owner: Any?, message: Any?) {
        val tree = Timber.tag(tag(owner))
        if (message is Throwable) tree.log(priority, message) else tree.log(priority, message.toString())
    }

    @JvmStatic fun logV(owner: Any?, message: Any?) = log(android.util.Log.VERBOSE, owner, message)
    @JvmStatic fun logD(owner: Any?, message: Any?) = log(android.util.Log.DEBUG, owner, message)
    @JvmStatic fun logI(owner: Any?, message: Any?) = log(android.util.Log.INFO, owner, message)
    @JvmStatic fun logW(owner: Any?, message: Any?) = log(android.util.Log.WARN, owner, message)
    @JvmStatic fun logE(owner: Any?, message: Any?) = log(android.util.Log.ERROR, owner, message)

    /** Logs [throwable] and sends it, with [message], to the crash logger. */
    @JvmStatic
    fun logFirebase(message: String?, throwable: Throwable) {
        Timber.e(throwable, message)
        crashLogger?.invoke(throwable, message)
    }
}

@JvmName("logVOf") fun Any?.logV(message: Any?) = AppLog.logV(this, message)
@JvmName("logDOf") fun Any?.logD(message: Any?) = AppLog.logD(this, message)
@JvmName("logIOf") fun Any?.logI(message: Any?) = AppLog.logI(this, message)
@JvmName("logWOf") fun Any?.logW(message: Any?) = AppLog.logW(this, message)
@JvmName("logEOf") fun Any?.logE(message: Any?) = AppLog.logE(this, message)
fun logD(owner: Any?, message: Any?) = AppLog.logD(owner, message)
fun logI(owner: Any?, message: Any?) = AppLog.logI(owner, message)
fun logE(owner: Any?, message: Any?) = AppLog.logE(owner, message)
fun logFirebase(message: String?, throwable: Throwable) = AppLog.logFirebase(message, throwable)
fun Throwable.logFirebase(message: String?) = AppLog.logFirebase(message, this)
inline fun Any?.logV(message: () -> Any?) = AppLog.logV(this, message())
inline fun Any?.logD(message: () -> Any?) = AppLog.logD(this, message())
inline fun Any?.logI(message: () -> Any?) = AppLog.logI(this, message())
inline fun Any?.logE(message: () -> Any?) = AppLog.logE(this, message())
