/*
 * Shows a scrollable text screen whose title and body come from an InformationType in the fragment
 * arguments, reading the body from an asset file off the main thread.
 */
package trucker.feature.legal.system

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trucker.feature.legal.model.InformationType
import trucker.library.mvvm.system.BaseFragment

class ShowInformationFragment : BaseFragment(R.layout.show_information_fragment) {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val progress: View by bindView(R.id.progress)
    private val licenses: TextView by bindView(R.id.licenses)

    override fun onInitializeViews() {
        configureBack(toolbar)
        // Lets the TextView scroll its own long text.
        licenses.movementMethod = ScrollingMovementMethod()
    }

    override suspend fun onBindViews() {
        // A missing argument, or one that is not an InformationType, falls back to LICENSE.
        val informationType = (arguments?.getSerializable("informationType") as? InformationType) ?: InformationType.LICENSE
        toolbar.title = getString(informationType.title)
        licenses.text = withContext(Dispatchers.IO) { requireContext().informationText(informationType) }
        // Runs only after the text is set, so if reading the asset throws, the progress view stays
        // visible.
        progress.isVisible = false
    }
}

/** The text of [type], read from the app's assets. */
private fun Context.informationText(type: InformationType): String =
    assets.open(type.fileName).bufferedReader().use { it.readText() }
