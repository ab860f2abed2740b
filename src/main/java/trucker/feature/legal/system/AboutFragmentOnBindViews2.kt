package trucker.feature.legal.system

import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import android.widget.Toast
import trucker.feature.legal.presentation.AboutViewModel

internal fun AboutFragment.bindAboutState(state: AboutViewModel.State) {
    val showDebug = state.showDebug
    version.text = getString(R.string.about_version, state.version)
    copyright.text = getString(R.string.about_copyright_year, state.year)
    copyright.isVisible = true
    applicationId.text = requireContext().packageName
    restartAppGroup.isVisible = state.showRestartApp
    // The package name shows on any non-release build, and on a release build only when debug is
    // shown.
    applicationId.isVisible = state.isRelease.not() || showDebug
    debugGroup.isVisible = showDebug

    if (state.showDevToolsEnabled) {
        Toast.makeText(requireContext(), "Developer Tools were enabled", Toast.LENGTH_SHORT).show()
    }
}
