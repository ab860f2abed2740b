/*
 * Plants a Timber tree that records every line, calls the logging helpers, then checks each line's
 * priority, tag, message and throwable. The tag is the simple class name of the owner: "String"
 * for a string receiver, "AppLogTest" for this, and "App" for a null owner. logFirebase always
 * logs the error. It hands the error and message to crashLogger only when one is set. The finally
 * block uproots the tree and clears crashLogger, since both live beyond this test.
 */
package trucker.library.logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLogTest {
    /**
     * Records one call to Tree.log with all its arguments.
     */
    private class Line(val priority: Int, val tag: String?, val message: String, val t: Throwable?)

    @Test
    fun linesGoThroughTimberTaggedByOwnerAndErrorsReachTheCrashLogger() {
        val lines = mutableListOf<Line>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { lines += Line(priority, tag, message, t) }
        }
        val crashes = mutableListOf<Pair<Throwable, String?>>()
        Timber.plant(tree)
        try {
            "owner".logW("careful")
            // A null owner is expected to be tagged "App", and the non-string message 42 to become
            // "42".
            AppLog.logD(null, 42)
            val error = IllegalStateException("boom")
            AppLog.logE(this, error)
            assertEquals(listOf(Log.WARN to "String", Log.DEBUG to "App", Log.ERROR to "AppLogTest"), lines.map { it.priority to it.tag })
            assertEquals(listOf("careful", "42"), lines.take(2).map { it.message })
            assertSame(error, lines[2].t)

            // without a crash logger the error is only logged; with one it is handed on with its message
            AppLog.logFirebase("first", error)
            // The logger is set only after the first logFirebase call, so crashes holds only the
            // second call.
            AppLog.crashLogger = { t, m -> crashes += t to m }
            error.logFirebase("second")
            assertEquals(listOf<Pair<Throwable, String?>>(error to "second"), crashes)
            // Both logFirebase calls also logged the error as the throwable of a Timber line,
            // after the first three lines.
            assertEquals(listOf(error, error), lines.drop(3).map { it.t })
        } finally {
            Timber.uproot(tree)
            AppLog.crashLogger = null
        }
    }
}
