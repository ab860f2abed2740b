package trucker.common.upcoming.poi.di

import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.upcoming.poi.data.AlongTheRouteRepositoryImpl
import trucker.common.upcoming.poi.data.FirebaseRouteDumpRepository
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.AlongTheRouteRepository
import trucker.common.upcoming.poi.domain.FirebaseUpcomingPoiRepository
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase

/**
 * The POIs along the routes and the guided route, and the live statuses of the weigh stations
 * ahead: repositories are singles, so the use cases share their state; the use cases are factories.
 */
val upcomingPoiModule = module {
    single { UpcomingPoiRepositoryImpl(get(), get(), get(), get(), get()) } bind UpcomingPoiRepository::class
    single { AlongTheRouteRepositoryImpl(get()) } bind AlongTheRouteRepository::class
    single { FirebaseUpcomingPoiRepositoryImpl(get()) } bind FirebaseUpcomingPoiRepository::class
    single { FirebaseRouteDumpRepository() }

    factory { UpcomingPoiUseCase.RequestRoutes(get()) }
    factory { UpcomingPoiUseCase.LoadRoutes(get()) }
    factory { UpcomingPoiUseCase.ClearRoutes(get()) }
    factory { UpcomingPoiUseCase.ObserveRoutes(get()) }
    factory { UpcomingPoiUseCase.StoreRouteForGuidance(get()) }
    factory { UpcomingPoiUseCase.RequestGuidance(get()) }
    factory { UpcomingPoiUseCase.ObserveGuidance(get()) }
    factory { UpcomingPoiUseCase.PoiDetail(get()) }
    factory { UpcomingPoiStatusUseCase.RequestStatus(get()) }
    factory { UpcomingPoiStatusUseCase.ObserveStatus(get()) }
    factory { UpcomingPoiStatusUseCase.CancelRequest(get()) }
}
