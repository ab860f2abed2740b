package trucker.feature.report.di

import org.koin.dsl.module
import trucker.feature.report.data.ReportCandidateRepositoryImpl
import trucker.feature.report.data.RoutingQualityReportCreatedRepositoryImpl
import trucker.feature.report.domain.ReportCandidateRepository
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.feature.report.domain.RoutingQualityReportCreatedRepository
import trucker.feature.report.domain.RoutingQualityReportUseCase

/**
 * The registrations of ReportModule.kt whose classes compile today, written as that module writes
 * them (the Explore screen and its choose-location panel use them). ReportModule.kt builds them
 * through its merged factories, which stay out until the report screens compile; it then replaces
 * this file.
 */
val reportModule = module {
    single<RoutingQualityReportCreatedRepository> { RoutingQualityReportCreatedRepositoryImpl() }
    single<ReportCandidateRepository> { ReportCandidateRepositoryImpl() }
    single { RoutingNewIssueUseCase.Open(get()) }
    factory { ReportCandidateUseCase.Store(get()) }
    factory { RoutingQualityReportUseCase.Observe(get()) }
}
