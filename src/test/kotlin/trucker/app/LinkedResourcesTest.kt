/*
 * Checks under Robolectric that the linked resources load: three layouts inflate in a plain
 * FragmentActivity and hold the views the code looks up by id, and the main navigation graph
 * inflates with its start destination and one action's target. One test method does both checks
 * and shares the same activity; the graph is read through a NavHostController that has its dialog
 * and fragment navigators registered before inflating.
 */
package trucker.app

import android.app.Application
import android.view.LayoutInflater
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's manifest, theme, layouts and navigation graph, as aapt2 linked them, under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkedResourcesTest {

    @Test
    fun layoutsAndGraphInflateFromTheLinkedResources() {
        // setup() takes the activity through create, start and resume, so the layouts below
        // inflate with the activity's theme applied.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.rate_the_app_fragment, null)
        assertNotNull(view.findViewById<Button>(R.id.not_ask_again))
        val finished = LayoutInflater.from(activity).inflate(R.layout.guidance_finished_fragment, null)
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so this passes only if the layout gives guidance_summary one.
        assertNotNull(BottomSheetBehavior.from(finished.findViewById(R.id.guidance_summary)))
        val naming = LayoutInflater.from(activity).inflate(R.layout.route_name_definition_fragment, null)
        assertNotNull(naming.findViewById<TextInputLayout>(R.id.route_name)!!.editText)

        val controller = NavHostController(activity)
        // The graph inflater picks each destination's navigator by name, so both navigators must
        // be registered before inflate or the first such destination fails.
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        val graph = controller.navInflater.inflate(R.navigation.main_graph)
        assertEquals(R.id.landingFragment, graph.startDestinationId)
        assertEquals(R.id.discoverFragment, graph.getAction(R.id.action_landing_to_discover)?.destinationId)
    }
}
