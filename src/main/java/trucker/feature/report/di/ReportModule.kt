/*
 * Registers the report feature's objects with Koin. Repositories, formatters and most use cases
 * are singles, and the two report view models use viewModel. NewReportTypeTextFormat and the
 * candidate and quality-report use cases are factories, which give a new object on each lookup.
 * Each lambda hands its Scope and parameters to an indexed builder and casts the Any it returns,
 * so the index and the cast type must agree. A mismatch shows up as a ClassCastException only when
 * that type is first resolved. The module also binds one ReportEventProcessor per listed analytic
 * event class, under that class's TypeQualifier.
 */
package trucker.feature.report.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.common.chat.model.JobOfferAppliedMessagesEvent
import trucker.common.offline.model.OfflineMapEvent
import trucker.feature.favorite.definition.model.FavoriteEvent
import trucker.feature.heads.up.model.HeadsUpEvent
import trucker.feature.inapp.notifications.model.JobOfferPromptEvent
import trucker.feature.inapp.notifications.model.ProfilePromptEvent
import trucker.feature.job.intent.model.JobIntentEvent
import trucker.feature.job.list.model.JobListEvent
import trucker.feature.job.offer.model.JobApplicationEvent
import trucker.feature.profile.model.JobOfferProfileFilledEvent
import trucker.feature.profile.model.ProfileFilledEvent
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.feature.report.data.ReportEventProcessor
import trucker.feature.report.model.ReportEvent
import trucker.feature.route.cheapest.fuel.model.CheapestFuelEvent
import trucker.feature.route.plan.model.RouteEvent
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.feature.report.domain.ReportCandidateRepository
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.RouteReportTypeRepository
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.feature.report.domain.RoutingQualityIssueUseCase
import trucker.feature.report.domain.RoutingQualityReportCreatedRepository
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.report.management.domain.CurrentReportUseCase
import trucker.feature.report.management.domain.DriversReportsListUseCase
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.feature.report.management.domain.ReportTypeUseCase
import trucker.feature.report.management.presentation.ReportReasonTextFormat
import trucker.feature.report.presentation.NewReportTypeIconFormat
import trucker.feature.report.presentation.NewReportTypeTextFormat
import trucker.feature.report.presentation.ReportItemIconFormat
import trucker.feature.report.presentation.ReportItemTextFormat
import trucker.feature.report.presentation.RoutingNewReportViewModel
import trucker.feature.report.presentation.RoutingQualityReportViewModel

// Each definition is built by the indexed factories in ReportModuleSingleOf and ReportModuleFactoryOf.
@Suppress("ObjectPropertyName")
val reportModule: Module = module {
    // One instance for the process. The Send use case (factory 28) and the quality-report Observe
    // (factory index 29, reached through the else branch) both receive it, so whatever this
    // repository holds is shared between them.
    single<RoutingQualityReportCreatedRepository> { ReportModuleSingleOf(0)(this, it) as RoutingQualityReportCreatedRepository }
    single { ReportModuleSingleOf(1)(this, it) as NewReportTypeIconFormat }
    single { ReportModuleSingleOf(2)(this, it) as ReportItemTextFormat }
    single { ReportModuleSingleOf(3)(this, it) as ReportItemIconFormat }
    // Observe reads the RouteReportTypeRepository single bound below. Koin resolves definitions by
    // type when they are first needed, so the order of these lines does not matter.
    single { ReportModuleSingleOf(4)(this, it) as RoutingNewIssueUseCase.Observe }
    single { ReportModuleSingleOf(5)(this, it) as RoutingNewIssueUseCase.Open }
    single { ReportModuleSingleOf(6)(this, it) as RoutingNewIssueUseCase.Close }
    single { ReportModuleSingleOf(7)(this, it) as RoutingNewIssueUseCase.GoToAddPlace }
    // Besides navigation, Select is the only RoutingNewIssueUseCase member that also takes
    // candidate use cases, namely Store and Load.
    single { ReportModuleSingleOf(8)(this, it) as RoutingNewIssueUseCase.Select }
    // The candidate repository is the state this module shares most widely. Close (single 6) gets
    // this same instance, and so do the factory-built candidate Observe, Load and Store, the
    // quality-issue Observe, and the report Close and Send.
    single<ReportCandidateRepository> { ReportModuleSingleOf(9)(this, it) as ReportCandidateRepository }
    single<RouteReportTypeRepository> { ReportModuleSingleOf(10)(this, it) as RouteReportTypeRepository }
    // Each screen's store holds its own view model, cleared with it: a cleared single's scope
    // would launch no later report.
    viewModel { ReportModuleSingleOf(11)(this, it) as RoutingQualityReportViewModel }
    // This is index 12 of the singles builder, even though it is declared with viewModel. It wires
    // the RoutingNewIssueUseCase singles above and both new-report type formatters.
    viewModel { ReportModuleSingleOf(12)(this, it) as RoutingNewReportViewModel }
    // Save and DeleteAndReturn (13 and 14) each take CurrentReportRepository,
    // ReportManagementNavigation and RouteReportRepository. This module defines none of the three,
    // so another loaded module must bind them or resolution throws.
    single { ReportModuleSingleOf(13)(this, it) as ReportDetailUseCase.Save }
    single { ReportModuleSingleOf(14)(this, it) as ReportDetailUseCase.DeleteAndReturn }
    single { ReportModuleSingleOf(15)(this, it) as ReportDetailUseCase.OpenRemoveConfirm }
    single { ReportModuleSingleOf(16)(this, it) as ReportDetailUseCase.OpenSaveConfirm }
    single { ReportModuleSingleOf(17)(this, it) as ReportDetailUseCase.CloseRemoveConfirm }
    single { ReportModuleSingleOf(18)(this, it) as ReportDetailUseCase.CloseSaveConfirm }
    single { ReportModuleSingleOf(19)(this, it) as ReportDetailUseCase.CloseUpdatedDialog }
    single { ReportModuleSingleOf(20)(this, it) as ReportTypeUseCase.SaveAndReturn }
    single { ReportModuleSingleOf(21)(this, it) as ReportTypeUseCase.Close }
    single { ReportModuleSingleOf(22)(this, it) as ReportTypeUseCase.Open }
    single { ReportModuleSingleOf(23)(this, it) as ReportReasonTextFormat }
    single { ReportModuleSingleOf(24)(this, it) as DriversReportsListUseCase.Observe }
    single { ReportModuleSingleOf(25)(this, it) as DriversReportsListUseCase.Close }
    single { ReportModuleSingleOf(26)(this, it) as CurrentReportUseCase.Observe }
    single { ReportModuleSingleOf(27)(this, it) as CurrentReportUseCase.Update }
    single { ReportModuleSingleOf(28)(this, it) as CurrentReportUseCase.Load }
    // The singles builder has no branch numbered 29. This index reaches its else branch, which
    // builds CloseDetail.
    single { ReportModuleSingleOf(29)(this, it) as ReportDetailUseCase.CloseDetail }

    // Factory scope means each lookup makes a new formatter, so the two report view models hold
    // separate instances.
    factory { ReportModuleFactoryOf(0)(this, it) as NewReportTypeTextFormat }
    // The indexes jump from 0 to 23 because the factories builder numbers these use cases 23 to
    // 28. Indexes 23 to 25 each wrap the single candidate repository.
    factory { ReportModuleFactoryOf(23)(this, it) as ReportCandidateUseCase.Observe }
    factory { ReportModuleFactoryOf(24)(this, it) as ReportCandidateUseCase.Load }
    factory { ReportModuleFactoryOf(25)(this, it) as ReportCandidateUseCase.Store }
    factory { ReportModuleFactoryOf(26)(this, it) as RoutingQualityIssueUseCase.Observe }
    factory { ReportModuleFactoryOf(27)(this, it) as RoutingQualityReportUseCase.Close }
    // Send is rebuilt on every lookup, but its created-report and candidate repositories are
    // singles. Every Send therefore works against the same two repository objects.
    factory { ReportModuleFactoryOf(28)(this, it) as RoutingQualityReportUseCase.Send }
    // Index 29 has no branch of its own in the factories builder. Its else branch returns
    // RoutingQualityReportUseCase.Observe.
    factory { ReportModuleFactoryOf(29)(this, it) as RoutingQualityReportUseCase.Observe }

    // The families ReportEventProcessor's branches name (DiscoverEvent is in appModule, the guidance ones in guidanceModule),
    // each under the TypeQualifier of its class, as AnalyticRepositoryImpl.processorFor looks them up.
    listOf(JobApplicationEvent::class, JobIntentEvent::class, JobListEvent::class, JobOfferProfileFilledEvent::class, ProfileFilledEvent::class,
        RouteEvent::class, FavoriteEvent::class, RouteSummaryEvent::class, JobOfferAppliedMessagesEvent::class, ProfileVerificationEvent::class,
        CheapestFuelEvent::class, OfflineMapEvent::class, JobOfferPromptEvent::class, ProfilePromptEvent::class, HeadsUpEvent::class,
        CheapestFuelBannerEvent::class, ReportEvent::class,
    ).forEach { single<AnalyticEventProcessor>(TypeQualifier(it)) { ReportEventProcessor(get(), get<FacebookLogger>()) } }
}
