/*
 * Registers the video ad screen's use cases and its two view models in Koin; only Volume is a
 * single, so the volume toggles and resets act on one shared flag.
 */
package trucker.feature.video.ads.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.video.ads.domain.VideoAdsUseCase
import trucker.feature.video.ads.presentation.VideoAdsViewModel
import trucker.feature.video.ads.system.LoyalViewModel

/** The video ad and loyal-user screens (no navigation opens them): their actions and view models. */
val videoAdsModule = module {
    // Single so ObserveVolume, ToggleVolume and Clear share one enabled flow; as a factory each
    // would get its own.
    singleOf(VideoAdsUseCase::Volume)
    factoryOf(VideoAdsUseCase::ObserveVolume)
    factoryOf(VideoAdsUseCase::ToggleVolume)
    factoryOf(VideoAdsUseCase::Skip)
    factoryOf(VideoAdsUseCase::Close)
    factoryOf(VideoAdsUseCase::Finish)
    factoryOf(VideoAdsUseCase::ShowAds)
    factoryOf(VideoAdsUseCase::DisplayVideoAds)
    // Resolves a Finish through the factory above, so an unrecoverable error leaves the screen the
    // same way Finish does.
    factoryOf(VideoAdsUseCase::PlayerError)
    factoryOf(VideoAdsUseCase::Clear)
    viewModelOf(::VideoAdsViewModel)
    viewModelOf(::LoyalViewModel)
}
