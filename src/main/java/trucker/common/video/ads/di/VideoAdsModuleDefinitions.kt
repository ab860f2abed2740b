package trucker.common.video.ads.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.video.ads.data.LoyalRepositoryImpl
import trucker.common.video.ads.data.VideoAdsLastTimeShownRepositoryImpl
import trucker.common.video.ads.data.VideoAdsRepositoryImpl
import trucker.common.video.ads.domain.LoyalRepository
import trucker.common.video.ads.domain.VideoAdsLastTimeShownRepository
import trucker.common.video.ads.domain.VideoAdsRepository
import trucker.common.video.ads.domain.VideoAdsUseCase

/** The video ad repositories are singles; the use cases are built per request. */
object VideoAdsModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { VideoAdsRepositoryImpl(get(), get(), get(), get()) } bind VideoAdsRepository::class
        single { LoyalRepositoryImpl(get()) } bind LoyalRepository::class
        single { VideoAdsLastTimeShownRepositoryImpl(get()) } bind VideoAdsLastTimeShownRepository::class
        factory { VideoAdsUseCase.Download(get()) }
        factory { VideoAdsUseCase.LogDisplayStat(get()) }
        factory { VideoAdsUseCase.LogClickStat(get()) }
        factory { VideoAdsUseCase.ObserveVideos(get()) }
        factory { VideoAdsUseCase.SaveLastTimeShown(get()) }
        factory { VideoAdsUseCase.ShouldShowVideoAds(get(), get()) }
        factory { VideoAdsUseCase.ShouldShowLoyalOnce(get()) }
        Unit
    }
}
