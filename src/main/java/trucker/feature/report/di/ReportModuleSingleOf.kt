/*
 * Builds each object behind the report feature's single and viewModel definitions, choosing it
 * from a numeric index and resolving constructor arguments through the Scope it is given. The
 * data-layer repositories and formatters take no dependencies. The use cases wrap a repository,
 * navigation or both. The two view models gather use cases and formatters, and some of those are
 * factory definitions, so each view model gets its own copies. Koin keeps a single's result, so
 * those branches run once, while branches 11 and 12 run again for each new view model.
 */
package trucker.feature.report.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.android.domain.PiPUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.feature.report.data.ReportCandidateRepositoryImpl
import trucker.feature.report.data.RouteReportTypeRepositoryImpl
import trucker.feature.report.data.RoutingQualityReportCreatedRepositoryImpl
import trucker.feature.report.domain.ReportCandidateRepository
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.ReportNavigation
import trucker.feature.report.domain.RouteReportTypeRepository
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.feature.report.domain.RoutingQualityIssueUseCase
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.report.management.domain.CurrentReportRepository
import trucker.feature.report.management.domain.CurrentReportUseCase
import trucker.feature.report.management.domain.DriversReportsListUseCase
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.feature.report.management.domain.ReportManagementNavigation
import trucker.feature.report.management.domain.ReportTypeUseCase
import trucker.feature.report.management.presentation.ReportReasonTextFormat
import trucker.feature.report.presentation.NewReportTypeIconFormat
import trucker.feature.report.presentation.NewReportTypeTextFormat
import trucker.feature.report.presentation.ReportItemIconFormat
import trucker.feature.report.presentation.ReportItemTextFormat
import trucker.feature.report.presentation.RoutingNewReportViewModel
import trucker.feature.report.presentation.RoutingQualityReportViewModel

@Suppress("ClassName", "LocalVariableName")
class ReportModuleSingleOf(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters holder is never consulted; everything comes from scope.get. The caller then
     * casts the result to the type its definition declares.
     */
    override fun invoke(
        scope: Scope,
        _arguments: ParametersHolder
    ): Any {
        // Indexes 0 to 28 have their own branches. 29 and any other value, negative or larger,
        // reach else and produce ReportDetailUseCase.CloseDetail.
        return when (classId) {
            // The repositories at 0, 9 and 10 take no arguments. As singles, each is created on
            // its first lookup and reused afterwards.
            0 -> RoutingQualityReportCreatedRepositoryImpl()
            1 -> NewReportTypeIconFormat()
            2 -> ReportItemTextFormat()
            3 -> ReportItemIconFormat()
            4 -> {
                val _p0 = scope.get<RouteReportTypeRepository>()
                RoutingNewIssueUseCase.Observe(_p0)
            }
            5 -> {
                // Open and GoToAddPlace depend only on ReportNavigation, while Close also needs
                // the candidate repository.
                val _p0 = scope.get<ReportNavigation>()
                RoutingNewIssueUseCase.Open(_p0)
            }
            6 -> {
                val _p0 = scope.get<ReportCandidateRepository>()
                val _p1 = scope.get<ReportNavigation>()
                RoutingNewIssueUseCase.Close(_p0, _p1)
            }
            7 -> {
                val _p0 = scope.get<ReportNavigation>()
                RoutingNewIssueUseCase.GoToAddPlace(_p0)
            }
            8 -> {
                val _p0 = scope.get<ReportNavigation>()
                // Store and Load are factory definitions, so this Select gets its own pair and
                // keeps it for as long as the single lives.
                val _p1 = scope.get<ReportCandidateUseCase.Store>()
                val _p2 = scope.get<ReportCandidateUseCase.Load>()
                RoutingNewIssueUseCase.Select(_p0, _p1, _p2)
            }
            9 -> ReportCandidateRepositoryImpl()
            10 -> RouteReportTypeRepositoryImpl()
            11 -> {
                // Quality-issue Observe, Send, Close, candidate Observe and
                // NewReportTypeTextFormat are factories, so each view model built here gets new
                // instances of them. The two item formatters are singles, shared with every other
                // consumer.
                val _p0 = scope.get<RoutingQualityIssueUseCase.Observe>()
                val _p1 = scope.get<RoutingQualityReportUseCase.Send>()
                val _p2 = scope.get<RoutingQualityReportUseCase.Close>()
                val _p3 = scope.get<PiPUseCase.ObservePiPMode>()
                val _p4 = scope.get<ReportCandidateUseCase.Observe>()
                val _p5 = scope.get<ReportItemTextFormat>()
                val _p6 = scope.get<ReportItemIconFormat>()
                val _p7 = scope.get<NewReportTypeTextFormat>()
                RoutingQualityReportViewModel(_p0, _p1, _p2, _p3, _p4, _p5, _p6, _p7)
            }
            12 -> {
                // The four RoutingNewIssueUseCase members and the icon formatter are singles
                // shared across view models. Only the text formatter is new for each view model.
                val _p0 = scope.get<RoutingNewIssueUseCase.Observe>()
                val _p1 = scope.get<RoutingNewIssueUseCase.Select>()
                val _p2 = scope.get<RoutingNewIssueUseCase.Close>()
                val _p3 = scope.get<RoutingNewIssueUseCase.GoToAddPlace>()
                val _p4 = scope.get<NewReportTypeIconFormat>()
                val _p5 = scope.get<NewReportTypeTextFormat>()
                RoutingNewReportViewModel(_p0, _p1, _p2, _p3, _p4, _p5)
            }
            13 -> {
                // Save and DeleteAndReturn take the same three collaborators in the same order:
                // the current report repository, management navigation and the route report
                // repository.
                val _p0 = scope.get<CurrentReportRepository>()
                val _p1 = scope.get<ReportManagementNavigation>()
                val _p2 = scope.get<RouteReportRepository>()
                ReportDetailUseCase.Save(_p0, _p1, _p2)
            }
            14 -> {
                val _p0 = scope.get<CurrentReportRepository>()
                val _p1 = scope.get<ReportManagementNavigation>()
                val _p2 = scope.get<RouteReportRepository>()
                ReportDetailUseCase.DeleteAndReturn(_p0, _p1, _p2)
            }
            15 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.OpenRemoveConfirm(_p0)
            }
            16 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.OpenSaveConfirm(_p0)
            }
            17 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.CloseRemoveConfirm(_p0)
            }
            18 -> {
                // Among the confirm-dialog use cases, only CloseSaveConfirm needs the current
                // report repository in addition to navigation.
                val _p0 = scope.get<CurrentReportRepository>()
                val _p1 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.CloseSaveConfirm(_p0, _p1)
            }
            19 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.CloseUpdatedDialog(_p0)
            }
            20 -> {
                // SaveAndReturn pairs the current report repository with navigation, whereas Close
                // and Open at 21 and 22 take navigation alone.
                val _p0 = scope.get<CurrentReportRepository>()
                val _p1 = scope.get<ReportManagementNavigation>()
                ReportTypeUseCase.SaveAndReturn(_p0, _p1)
            }
            21 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportTypeUseCase.Close(_p0)
            }
            22 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportTypeUseCase.Open(_p0)
            }
            23 -> ReportReasonTextFormat()
            24 -> {
                // The drivers' report list is observed from RouteReportRepository, not from the
                // current report repository that the detail use cases use.
                val _p0 = scope.get<RouteReportRepository>()
                DriversReportsListUseCase.Observe(_p0)
            }
            25 -> {
                val _p0 = scope.get<ReportManagementNavigation>()
                DriversReportsListUseCase.Close(_p0)
            }
            26 -> {
                // Observe, Update and Load at 26 to 28 each wrap CurrentReportRepository alone.
                val _p0 = scope.get<CurrentReportRepository>()
                CurrentReportUseCase.Observe(_p0)
            }
            27 -> {
                val _p0 = scope.get<CurrentReportRepository>()
                CurrentReportUseCase.Update(_p0)
            }
            28 -> {
                val _p0 = scope.get<CurrentReportRepository>()
                CurrentReportUseCase.Load(_p0)
            }
            else -> {
                // This is also returned for any unlisted classId. A wrong index therefore yields
                // CloseDetail and fails only at the caller's cast.
                val _p0 = scope.get<ReportManagementNavigation>()
                ReportDetailUseCase.CloseDetail(_p0)
            }
        }
    }
}
