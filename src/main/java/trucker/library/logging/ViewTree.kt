package trucker.library.logging

/**
 * The logging calls the app's files write as ViewTree.logD, ViewTree.logE and so on (R8 had put
 * them into androidx.core's ViewTree); each hands on to [AppLog].
 */
object ViewTree {
    @JvmStatic fun logV(owner: Any?, message: Any?) = AppLog.logV(owner, message)
    @JvmStatic fun logD(owner: Any?, message: Any?) = AppLog.logD(owner, message)
    @JvmStatic fun logI(owner: Any?, message: Any?) = AppLog.logI(owner, message)
    @JvmStatic fun logW(owner: Any?, message: Any?) = AppLog.logW(owner, message)
    @JvmStatic fun logE(owner: Any?, message: Any?) = AppLog.logE(owner, message)
    @JvmStatic fun logFirebase(message: String?, throwable: Throwable) = AppLog.logFirebase(message, throwable)
}
