/*
 * Adds the report repositories to a Koin module; the trailing Unit gives invoke the Unit result
 * that (Module) -> Unit needs.
 */
package trucker.common.report.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.report.data.RouteReportRepositoryImpl
import trucker.common.report.data.RoutingQualityIssueRepositoryImpl
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.domain.RoutingQualityIssueRepository

/** The report repositories, each a single reachable through its interface. */
object ReportModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { RouteReportRepositoryImpl(get(), get(), get()) } bind RouteReportRepository::class
        // Takes no constructor arguments, unlike the route report repository, whose three come
        // from get().
        single { RoutingQualityIssueRepositoryImpl() } bind RoutingQualityIssueRepository::class
        Unit
    }
}
