/*
 * Koin module for report management. The current-report repository is a single bound to its
 * interface, so every screen and use case that resolves CurrentReportRepository shares one stored
 * report. Open and SaveAndReturn are singles too, while each view model is created per owner.
 */
package trucker.feature.report.management.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.report.management.data.CurrentReportRepositoryImpl
import trucker.feature.report.management.domain.CurrentReportRepository
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.feature.report.management.presentation.ReportRemoveWarningViewModel
import trucker.feature.report.management.presentation.ReportSaveWarningViewModel
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.feature.report.management.presentation.ReportUpdatedViewModel
import trucker.feature.report.management.presentation.ReportsDetailViewModel
import trucker.feature.report.management.presentation.ReportsListViewModel

/**
 * The driver's report management: the one current report, the list, detail, type, warning and updated
 * screens. Their use cases are in reportModule, the reports themselves in reportCommonModule.
 */
val reportManagementModule: Module = module {
    // The bind makes requests for CurrentReportRepository return this same instance. The use cases
    // cast it back to CurrentReportRepositoryImpl, so it must stay that class.
    singleOf(::CurrentReportRepositoryImpl) { bind<CurrentReportRepository>() }
    singleOf(ReportDetailUseCase::Open)
    // It sends the shared current report and then clears it, and every consumer of the single
    // repository sees that clear.
    singleOf(ReportDetailUseCase::SaveAndReturn)
    viewModelOf(::ReportsListViewModel)
    viewModelOf(::ReportTypeViewModel)
    viewModelOf(::ReportSaveWarningViewModel)
    viewModelOf(::ReportRemoveWarningViewModel)
    viewModelOf(::ReportUpdatedViewModel)
    viewModelOf(::ReportsDetailViewModel)
}
