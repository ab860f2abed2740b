package trucker.feature.legal.system

import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okio.Options
import trucker.feature.legal.presentation.AboutViewModel

// Starts one collector per section of the about screen and returns the job of the last one.
internal fun CoroutineScope.launchAboutSections(fragment: AboutFragment): Job {
    // Each section gets its own coroutine in this scope, so a slow or suspended section does not
    // hold back the others.
    launch { fragment.collectSection(0) }
    launch { fragment.collectSection(1) }
    launch { fragment.collectSection(2) }
    launch { fragment.collectSection(3) }
    launch { fragment.collectSection(4) }
    // Only the last job is returned; cancelling it leaves sections 0 to 4 running until the scope
    // ends.
    return launch { fragment.collectSection(5) }
}

internal fun AboutFragment.bindAboutState(state: AboutViewModel.State) {
    val showDebug = state.showDebug
    version.text = getString(R.string.about_version, state.version)
    copyright.text = getString(R.string.about_copyright_year, state.year)
    copyright.isVisible = true
    applicationId.text = "com.truckersreport.hammer"
    restartAppGroup.isVisible = state.showRestartApp
    // The id shows in any non-release build, and in release only while debug is shown.
    applicationId.isVisible = state.isRelease.not() || showDebug
    debugGroup.isVisible = showDebug

    if (state.showDevToolsEnabled) {
        // The toast appears on every bind while the flag stays true.
        Options.toast(requireContext(), "Developer Tools were enabled")
    }
}
