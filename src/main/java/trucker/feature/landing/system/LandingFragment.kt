/*
 * Shows the landing screen, switching between a progress indicator, an error panel, an EULA panel
 * and a tutorial view according to the view model's current phase. onInitializeViews loads the
 * EULA text from the app's assets and makes it scrollable. onBindViews forwards the restart,
 * accept and reject buttons to the view model. onBindStates recomputes every panel's visibility on
 * each emitted state, so the fragment keeps no screen state of its own.
 */
package trucker.feature.landing.system

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.landing.presentation.LandingViewModel
import trucker.feature.landing.presentation.LandingViewModel.State.Phase
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class LandingFragment : BaseFragment(R.layout.landing_fragment) {

    /**
     * Resolved lazily through Koin and scoped to this fragment's view model store.
     */
    private val viewModel by viewModel<LandingViewModel>()

    private val progress by bindView<View>(R.id.progress)
    private val error by bindView<View>(R.id.error)
    private val errorText by bindView<TextView>(R.id.error_text)
    private val eula by bindView<View>(R.id.eula)
    private val eulaContent by bindView<TextView>(R.id.eula_content)

    private val restart by bindView<Button>(R.id.restart)
    private val acceptEula by bindView<Button>(R.id.eula_accept)
    private val rejectEula by bindView<Button>(R.id.eula_reject)
    private val tutorial by bindView<View>(R.id.tutorial)

    override suspend fun onBindViews() {
        restart.setOnClickListener { viewModel.restartApp() }
        acceptEula.setOnClickListener { viewModel.onAcceptEula() }
        // Rejecting the EULA closes the app rather than moving to another phase.
        rejectEula.setOnClickListener { viewModel.closeApp() }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            val phase = state.phase
            // Progress shows until the first phase is known and while start-up finishes.
            progress.isVisible = phase is Phase.Blank || phase is Phase.Initialization
            // Each panel shows only in its phase. The text is still assigned when null, which
            // clears any stale message.
            error.isVisible = phase is Phase.Error
            // errorText is a string resource id, resolved here through getString.
            errorText.text = (phase as? Phase.Error)?.let { getString(it.errorText) }
            // Eula and Tutorial are matched by equality, while Error carries data and is matched
            // by type.
            eula.isVisible = phase == Phase.Eula
            tutorial.isVisible = phase == Phase.Tutorial
        }
    }

    override fun onInitializeViews() {
        eulaContent.movementMethod = ScrollingMovementMethod()
        // The whole asset is read as text on the calling thread; use closes the reader even if
        // reading throws, and a missing asset makes open throw.
        eulaContent.text = requireContext().assets.open(EULA_FILE).bufferedReader().use { it.readText() }
    }

    private companion object {
        /**
         * Path relative to the assets root.
         */
        const val EULA_FILE = "eula.txt"
    }
}
