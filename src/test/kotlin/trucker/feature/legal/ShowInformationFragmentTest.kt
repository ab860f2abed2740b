/*
 * Checks that the information fragment shows a chosen legal text, or the licenses text when given
 * no argument. A helper attaches a fresh fragment to the activity's content view, runs the main
 * looper until the progress view is gone, and returns the fragment's view. The test then compares
 * the toolbar title with the string resource and the text view with the asset file read directly.
 */
package trucker.feature.legal

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.truckersreport.hammer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.feature.legal.model.InformationType
import trucker.feature.legal.system.ShowInformationFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShowInformationFragmentTest {

    private fun show(activity: FragmentActivity, type: InformationType?): View {
        // The argument bundle is set only for a non-null type, so passing null exercises the
        // fragment's default.
        val fragment = ShowInformationFragment().apply { if (type != null) arguments = bundleOf("informationType" to type) }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        // Polls up to 100 times, 20 ms apart, because the text arrives only after the main looper
        // runs pending work; the assertion after it fails the test if progress never hides within
        // about two seconds.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (view.findViewById<View>(R.id.progress)!!.visibility == View.GONE) break; Thread.sleep(20) }
        assertEquals(View.GONE, view.findViewById<View>(R.id.progress)!!.visibility)
        return view
    }

    @Test
    fun showsTheAskedLegalTextAndLicensesWithoutArgument() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val eula = show(activity, InformationType.EULA)
        assertEquals(activity.getString(R.string.about_eula), eula.findViewById<Toolbar>(R.id.toolbar)!!.title)
        assertEquals(activity.assets.open("eula.txt").reader().readText(), eula.findViewById<TextView>(R.id.licenses)!!.text.toString())

        // The same activity is reused; replace swaps the EULA fragment out of the content
        // container for the new one.
        val licenses = show(activity, null)
        assertEquals(activity.getString(R.string.about_licenses), licenses.findViewById<Toolbar>(R.id.toolbar)!!.title)
        assertEquals(activity.assets.open("licenses.txt").reader().readText(), licenses.findViewById<TextView>(R.id.licenses)!!.text.toString())
    }
}
