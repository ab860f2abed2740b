/*
 * Shows an about screen whose rows pass taps to the view model: EULA, policy and license open
 * information pages, and the restart and debug rows call their own actions. onBindStates hands
 * each view model state to bindAboutState. onBindViews runs one coroutine per clickable view and
 * stays suspended while they collect. Ten taps on the logo turn on dev tools and show the restart
 * row.
 */
package trucker.feature.legal.system

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.legal.model.InformationType
import trucker.feature.legal.presentation.AboutViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.clicks

class AboutFragment : BaseFragment(R.layout.about_fragment) {

    private val viewModel: AboutViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val eula: TextView by bindView(R.id.eula)
    private val policies: TextView by bindView(R.id.policies)
    private val licenses: TextView by bindView(R.id.licenses)
    private val restartApp: TextView by bindView(R.id.restart_app)
    internal val restartAppGroup: Group by bindView(R.id.restart_app_group)
    private val debug: TextView by bindView(R.id.debug)
    internal val debugGroup: Group by bindView(R.id.debug_group)
    internal val version: TextView by bindView(R.id.version)
    internal val copyright: TextView by bindView(R.id.copyright)
    internal val applicationId: TextView by bindView(R.id.application_id)
    private val logo: ImageView by bindView(R.id.logo)

    override fun onInitializeViews() {
        configureBack(toolbar)
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { bindAboutState(it) }
    }

    override suspend fun onBindViews() {
        // coroutineScope keeps onBindViews suspended until every launched collector ends, and
        // cancelling the caller cancels all six together.
        coroutineScope {
            launch { eula.clicks { viewModel.openInformation(InformationType.EULA) } }
            launch { policies.clicks { viewModel.openInformation(InformationType.POLICY) } }
            launch { licenses.clicks { viewModel.openInformation(InformationType.LICENSE) } }
            launch { restartApp.clicks { viewModel.restartApp() } }
            launch { debug.clicks { viewModel.openDebug() } }
            launch {
                // Fires once: turns dev tools on and shows the restart row; the state that follows
                // sets the row from showRestartApp again.
                logo.tenClicks().collect {
                    viewModel.enableDevTools()
                    restartAppGroup.isVisible = true
                }
            }
        }
    }

    // Emits once the view has been clicked ten times.
    private fun View.tenClicks(): Flow<Boolean> = channelFlow {
        // Counts taps: for counts 1 to 9 the map gives false and filter drops them, the tenth
        // gives true and passes, and take(10) then ends the flow.
        var clicks = 0
        // Each tap sends the running count, starting at 1; this replaces any click listener the
        // view already had.
        setOnClickListener { trySend(++clicks) }
        // Runs when collection stops, including after take(10) completes, so taps after the tenth
        // are no longer counted.
        awaitClose { setOnClickListener(null) }
    }
        .map { it == 10 }
        .take(10)
        .filter { it }

    private companion object
}
