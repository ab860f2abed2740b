package trucker.feature.hud.settings.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import trucker.feature.hud.settings.presentation.HudBrandsViewModel
import trucker.feature.hud.settings.presentation.HudSettingsViewModel

/** The HUD settings screens; their use cases and repositories are in hudCommonModule. */
val hudSettingsModule = module {
    viewModelOf(::HudSettingsViewModel)
    viewModelOf(::HudBrandsViewModel)
}
