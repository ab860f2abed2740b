package trucker.feature.guidance.settings.di

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl
import trucker.feature.guidance.settings.data.LaneDirectionConverter
import trucker.feature.guidance.settings.data.LaneGuidanceConverter
import trucker.feature.guidance.settings.data.LaneGuidanceRepositoryImpl
import trucker.feature.guidance.settings.data.LaneRecommendationConverter
import trucker.feature.guidance.settings.data.ManeuverProgressIndexRepositoryImpl
import trucker.feature.guidance.settings.data.ShowJunctionViewRepositoryImpl
import trucker.feature.guidance.settings.data.ShowLanesViewRepositoryImpl
import trucker.feature.guidance.settings.domain.GuidanceSettingsUseCase
import trucker.feature.guidance.settings.domain.JunctionRepository
import trucker.feature.guidance.settings.domain.JunctionUseCase
import trucker.feature.guidance.settings.domain.LaneGuidanceRepository
import trucker.feature.guidance.settings.domain.LaneGuidanceUseCase
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository
import trucker.feature.guidance.settings.domain.ShowJunctionViewRepository
import trucker.feature.guidance.settings.domain.ShowLanesViewRepository
import trucker.feature.guidance.settings.presentation.GuidanceSettingViewModel
import trucker.feature.guidance.settings.presentation.JunctionViewModel
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel

/** Guidance settings (show lanes, show junction view), and the lanes and junction views during guidance. */
val guidanceSettingsModule = module {
    singleOf(::ShowLanesViewRepositoryImpl) { bind<ShowLanesViewRepository>() }
    singleOf(::ShowJunctionViewRepositoryImpl) { bind<ShowJunctionViewRepository>() }
    singleOf(::JunctionRepositoryImpl) { bind<JunctionRepository>() }
    factoryOf(GuidanceSettingsUseCase::StoreShowLanes)
    factoryOf(GuidanceSettingsUseCase::ObserveShowLanesView)
    factoryOf(GuidanceSettingsUseCase::StoreShowJunction)
    factoryOf(GuidanceSettingsUseCase::ObserveShowJunctionView)
    factoryOf(GuidanceSettingsUseCase::ObserveGuidanceSettings)
    factoryOf(JunctionUseCase::Observe)
    factoryOf(JunctionUseCase::Close)
    factoryOf(JunctionUseCase::Enable)
    factoryOf(JunctionUseCase::Disable)
    factoryOf(JunctionUseCase::UpdateMapScheme)
    viewModelOf(::GuidanceSettingViewModel)
    viewModelOf(::JunctionViewModel)
    factory { LaneDirectionConverter() }
    factory { LaneRecommendationConverter() }
    factoryOf(::LaneGuidanceConverter)
    singleOf(::ManeuverProgressIndexRepositoryImpl) { bind<ManeuverProgressIndexRepository>() }
    singleOf(::LaneGuidanceRepositoryImpl) { bind<LaneGuidanceRepository>() }
    factoryOf(LaneGuidanceUseCase::Observe)
    viewModel {
        // Feeds the lanes view setting together with the lane guidance into the view model while it lives.
        val observeShowLanesView: GuidanceSettingsUseCase.ObserveShowLanesView = get()
        val observeLaneGuidance: LaneGuidanceUseCase.Observe = get()
        LaneGuidanceViewModel(LaneGuidanceViewModel.State()).also { model ->
            combine(observeShowLanesView(), observeLaneGuidance()!!) { show, lanes ->
                model.update(show, lanes)
            }.launchIn(model.viewModelScope)
        }
    }
}
