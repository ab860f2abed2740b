/*
 * Turns a stream of dev-tools status into screen states for an about page by combining each status
 * with fixed build values and use-case results. Each dev-tools emission becomes an on/off flag and
 * is paired with the flag before it, so a state can react to the change and not only to the
 * current value.
 */
package trucker.feature.legal.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.android.domain.AppUseCase.RestartApp
import trucker.common.android.model.ApplicationId
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.devtools.domain.DevToolsUseCase.Enable
import trucker.common.devtools.domain.DevToolsUseCase.Observe
import trucker.common.devtools.model.DevTools
import trucker.feature.legal.domain.AboutUseCase.ShowRestartApp
import trucker.feature.legal.domain.LegalUseCase.CopyrightYear
import trucker.feature.legal.domain.LegalUseCase.OpenDebug
import trucker.feature.legal.domain.LegalUseCase.OpenInformation
import trucker.library.coroutines.pairWithPrevious
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Holds build facts and domain use cases; createStates reads the dev-tools, version, build-type,
 * year and restart inputs.
 */
internal class AboutViewModel (
    val observeDevTools: Observe,
    val enableDevTools: Enable,
    val applicationVersion: ApplicationVersion,
    val applicationId: ApplicationId,
    val buildType: BuildType,
    val copyrightYear: CopyrightYear,
    val openInformation: OpenInformation,
    val openDebug: OpenDebug,
    val showRestartApp: ShowRestartApp,
    val restartApp: RestartApp,
) : StreamingViewModel<AboutViewModel.State>() {

    /**
     * For a sequence off, on, on the states show the dev-tools-enabled notice only for the second;
     * "previous == false" keeps a null previous from counting as off, and a null year becomes an
     * empty string.
     */
    override fun createStates(): Flow<State> =
        observeDevTools()
            .map { it is DevTools.Enabled }
            .pairWithPrevious()
            .map { (previous, devToolsEnabled) ->
                State(
                    version = applicationVersion.versionName,
                    year = copyrightYear(Unit).orEmpty(),
                    // Only right after dev tools switched from off to on
                    showDevToolsEnabled = devToolsEnabled && previous == false,
                    showRestartApp = showRestartApp(Unit) == true,
                    showDebug = devToolsEnabled && buildType != BuildType.RELEASE,
                    isRelease = buildType == BuildType.RELEASE,
                )
            }

    /**
     * Flags here are already derived, so the screen needs no build-type or dev-tools logic of its
     * own.
     */
    internal data class State(
        val version: String,
        val year: String,
        val applicationId: String = "com.example.freight",
        val showDevToolsEnabled: Boolean,
        val showRestartApp: Boolean,
        val showDebug: Boolean,
        val isRelease: Boolean,
    ) : ViewModelState
}
