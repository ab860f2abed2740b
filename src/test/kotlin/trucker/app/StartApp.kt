package trucker.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Starts the app under Robolectric as a launcher would: the Application named by the manifest
 * (TruckerApplication), then MainActivity; prints the current destination and the texts on screen.
 * Run: mvn -o -q test-compile surefire:test@start-tests -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (the name ends in neither Test nor Tests, so the test suite leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // By name, so this file compiles whether or not the start is in the build yet.
        @Suppress("UNCHECKED_CAST")
        val mainActivity = Class.forName("trucker.app.system.MainActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(mainActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val navHost = (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().firstOrNull()
        val destination = navHost?.navController?.currentDestination
        val idName = destination?.let { activity.resources.getResourceEntryName(it.id) }
        println("Destination: ${destination?.label ?: idName} (id $idName)")
        println("Texts on screen:")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
