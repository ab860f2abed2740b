package trucker.common.analytic.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import trucker.common.analytic.data.AnalyticRepositoryImpl
import trucker.common.analytic.data.AppsFlyerRepositoryImpl
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.data.FirestoreRepositoryImpl
import trucker.common.analytic.data.InstallReferrer
import trucker.common.analytic.data.RouteDumpIdLogger
import trucker.common.analytic.data.UserIdRepositoryImpl
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.analytic.domain.AppsFlyerRepository
import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.domain.UserIdRepository

/**
 * Declares the analytics module. Repositories and loggers are singles shared by every consumer,
 * and the five analytic use cases are factories built per request. The repository resolves the
 * event processors that the other modules register, each qualified by its event class.
 */
object AnalyticModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { AnalyticRepositoryImpl(this, get(), get(), get(), get(), get()) }
        single { FirestoreRepositoryImpl(get(), get(named("AnalyticSP")), get(), get(), get()) } bind FirestoreRepository::class
        single { InstallReferrer(get(), get(named("InstallReferrerSP"))) }
        single { UserIdRepositoryImpl(get()) } bind UserIdRepository::class
        single { AppsFlyerRepositoryImpl(get()) } bind AppsFlyerRepository::class
        single { FacebookLogger(get()) }
        single { FirebaseAnalyticLogger() }
        single { RouteDumpIdLogger() }
        factory { AnalyticUseCase.LoadUserId(get()) }
        factory { AnalyticUseCase.CreateReportId() }
        factory { AnalyticUseCase.Initialize(get(), get()) }
        factory { AnalyticUseCase.LogEvent(get()) }
        factory { AnalyticUseCase.SendAnalyticData(get(), get(), get()) }
        Unit
    }
}
