package trucker.feature.landing.system

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.landing.presentation.LandingViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class LandingFragment : BaseFragment(R.layout.landing_fragment) {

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
        // Rejecting the EULA closes the app rather than just dismissing the panel.
        rejectEula.setOnClickListener { viewModel.closeApp() }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            progress.isVisible = state.loading
            // Each panel shows only while its state field is set. The text is still assigned when
            // null, which clears any stale message.
            error.isVisible = state.error != null
            errorText.text = state.error
            eula.isVisible = state.eula != null
            eulaContent.text = state.eula
            tutorial.isVisible = state.tutorial
        }
    }

    override fun onInitializeViews() {
        // Lets the EULA text scroll inside its own TextView.
        eulaContent.movementMethod = ScrollingMovementMethod()

        // Runs in the view lifecycle scope, so initialization is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.onInitialize() }
    }

}
