/*
 * Builds the objects behind Koin factory definitions, choosing what to build from a numeric index
 * and taking every constructor argument from the resolving Scope. ReportModuleFactoryOf is a
 * two-argument function, so a definition lambda can call an instance directly with its scope and
 * parameters and then cast the Any result. Indexes 0 and 23 to 29 build report classes; the other
 * branches build profile, verification and unit-settings classes. Lookups happen inside each
 * branch as it runs, so a missing binding for any dependency fails only when that index is
 * invoked.
 */
package trucker.feature.report.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.domain.RoutingQualityIssueRepository
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.profile.domain.ProfileFinishUseCase
import trucker.feature.profile.domain.ProfileLoggerUseCase
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.feature.profile.presentation.ProfileDriverTypeViewModel
import trucker.feature.profile.presentation.ProfileEndorsementViewModel
import trucker.feature.profile.presentation.ProfileEquipmentViewModel
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.feature.profile.presentation.ProfileViewModel
import trucker.feature.profile.verification.device.UrlControllerImpl
import trucker.feature.profile.verification.domain.ProfileVerificationNavigation
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase
import trucker.feature.profile.verification.domain.UrlController
import trucker.feature.profile.verification.presentation.ProfileVerificationViewModel
import trucker.feature.profile.verification.presentation.StartUsingViewModel
import trucker.feature.profile.verification.presentation.WebProfileVerificationViewModel
import trucker.feature.region.presentation.UnitSettingsViewModel
import trucker.feature.report.domain.ReportCandidateRepository
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.ReportNavigation
import trucker.feature.report.domain.RoutingQualityIssueUseCase
import trucker.feature.report.domain.RoutingQualityReportCreatedRepository
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.report.presentation.NewReportTypeTextFormat
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/**
 * classId is fixed per instance, so one instance always takes the same branch and builds the same
 * type.
 */
@Suppress("ClassName", "LocalVariableName")
class ReportModuleFactoryOf(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * No branch reads _arguments. Every dependency comes from scope.get, which throws if Koin has
     * no definition for the requested type.
     */
    override fun invoke(
        scope: Scope,
        _arguments: ParametersHolder
    ): Any {
        // Any classId without a branch falls to else and yields
        // RoutingQualityReportUseCase.Observe rather than failing. This covers 29 and also values
        // such as -1 or 100.
        return when (classId) {
            // This takes no dependencies, so each call yields a fresh formatter.
            0 -> NewReportTypeTextFormat()
            1 -> {
                // Branches 1 and 2 build Exit and GoFinish of
                // trucker.feature.profile.domain.ProfileUseCase. Those types are written out in
                // full because the imported ProfileUseCase is the one in
                // trucker.common.profile.domain. SetProfileFromNotification here is taken from
                // that imported one.
                val _p0 = scope.get<ProfileUseCase.SetProfileFromNotification>()
                val _p1 = scope.get<DriverProfileNavigation>()
                trucker.feature.profile.domain.ProfileUseCase.Exit(_p0, _p1)
            }
            2 -> {
                val _p0 = scope.get<DriverProfileNavigation>()
                trucker.feature.profile.domain.ProfileUseCase.GoFinish(_p0)
            }
            3 -> {
                // DriversProfileViewModel receives the common profile Observe plus two
                // driver-profile navigation use cases and the profile-open logger, passed
                // positionally in constructor order.
                val _p0 = scope.get<ProfileUseCase.Observe>()
                val _p1 = scope.get<DriverProfileUseCase.GoToProfile>()
                val _p2 = scope.get<DriverProfileUseCase.GoBack>()
                val _p3 = scope.get<ProfileLoggerUseCase.LogProfileOpen>()
                DriversProfileViewModel(_p0, _p1, _p2, _p3)
            }
            4 -> {
                // Branches 4 to 7 share one shape: the update use case for a single profile field,
                // followed by the common profile Observe.
                val _p0 = scope.get<ProfileUseCase.UpdateDriverType>()
                val _p1 = scope.get<ProfileUseCase.Observe>()
                ProfileDriverTypeViewModel(_p0, _p1)
            }
            5 -> {
                val _p0 = scope.get<ProfileUseCase.UpdateExperience>()
                val _p1 = scope.get<ProfileUseCase.Observe>()
                ProfileExperienceViewModel(_p0, _p1)
            }
            6 -> {
                val _p0 = scope.get<ProfileUseCase.UpdateEndorsement>()
                val _p1 = scope.get<ProfileUseCase.Observe>()
                ProfileEndorsementViewModel(_p0, _p1)
            }
            7 -> {
                val _p0 = scope.get<ProfileUseCase.UpdateEquipment>()
                val _p1 = scope.get<ProfileUseCase.Observe>()
                ProfileEquipmentViewModel(_p0, _p1)
            }
            8 -> {
                val _p0 = scope.get<ProfileUseCase.Observe>()
                val _p1 = scope.get<DriverProfileUseCase.GoBack>()
                val _p2 = scope.get<ProfileFinishUseCase.Finish>()
                ProfileFinishViewModel(_p0, _p1, _p2)
            }
            9 -> {
                // Exit and GoFinish here are the feature-level types that branches 1 and 2 build,
                // not members of the common ProfileUseCase. The Observe passed last is the common
                // one.
                val _p0 = scope.get<trucker.feature.profile.domain.ProfileUseCase.Exit>()
                val _p1 = scope.get<trucker.feature.profile.domain.ProfileUseCase.GoFinish>()
                // The four step loggers are passed in step order, 3 to 6, ahead of the overall
                // profile-filled logger.
                val _p2 = scope.get<ProfileLoggerUseCase.LogStep3Filled>()
                val _p3 = scope.get<ProfileLoggerUseCase.LogStep4Filled>()
                val _p4 = scope.get<ProfileLoggerUseCase.LogStep5Filled>()
                val _p5 = scope.get<ProfileLoggerUseCase.LogStep6Filled>()
                val _p6 = scope.get<ProfileLoggerUseCase.LogProfileFilled>()
                val _p7 = scope.get<ProfileUseCase.Observe>()
                ProfileViewModel(_p0, _p1, _p2, _p3, _p4, _p5, _p6, _p7)
            }
            10 -> {
                // Branches 10 to 12 each wrap ProfileVerificationNavigation alone and differ only
                // in which navigation use case they build.
                val _p0 = scope.get<ProfileVerificationNavigation>()
                ProfileVerificationUseCase.NavigateToDiscover(_p0)
            }
            11 -> {
                val _p0 = scope.get<ProfileVerificationNavigation>()
                ProfileVerificationUseCase.NavigateToStartUsingDialog(_p0)
            }
            12 -> {
                val _p0 = scope.get<ProfileVerificationNavigation>()
                ProfileVerificationUseCase.ExitApp(_p0)
            }
            13 -> {
                val _p0 = scope.get<ConfigUseCase.StringParam>()
                ProfileVerificationUseCase.Header(_p0)
            }
            14 -> {
                val _p0 = scope.get<ProfileUseCase.UpdateDriverType>()
                val _p1 = scope.get<ProfileUseCase.UpdateLicense>()
                val _p2 = scope.get<ProfileUseCase.UpdateExperience>()
                ProfileVerificationUseCase.SendProfile(_p0, _p1, _p2)
            }
            15 -> {
                val _p0 = scope.get<AnalyticUseCase.LogEvent>()
                ProfileVerificationUseCase.LogEvent(_p0)
            }
            16 -> {
                val _p0 = scope.get<PendingVerificationUseCase.Store>()
                val _p1 = scope.get<UseLocationUseCase.Open>()
                val _p2 = scope.get<ProfileVerificationNavigation>()
                ProfileVerificationUseCase.WebSuccess(_p0, _p1, _p2)
            }
            17 -> {
                // BuildUrl asks for the UrlController interface. Branch 18 makes a
                // UrlControllerImpl, which serves here only if some definition binds it to that
                // interface.
                val _p0 = scope.get<UrlController>()
                ProfileVerificationUseCase.BuildUrl(_p0)
            }
            // This takes no dependencies, so each call returns a new controller.
            18 -> UrlControllerImpl()
            19 -> {
                // The view model takes twelve arguments positionally, all looked up by type.
                // Verification navigation and sending come first, then analytics,
                // pending-verification, job-intent and SMS opt-in use cases, then logging, the
                // user-uid check, the header and the driver-type and license checks.
                val _p0 = scope.get<ProfileVerificationUseCase.NavigateToStartUsingDialog>()
                val _p1 = scope.get<ProfileVerificationUseCase.ExitApp>()
                val _p2 = scope.get<ProfileVerificationUseCase.SendProfile>()
                val _p3 = scope.get<AnalyticUseCase.SendAnalyticData>()
                val _p4 = scope.get<PendingVerificationUseCase.Store>()
                val _p5 = scope.get<JobIntentUseCase.Open>()
                val _p6 = scope.get<SmsOptInUseCase.Store>()
                val _p7 = scope.get<ProfileVerificationUseCase.LogEvent>()
                val _p8 = scope.get<ProfileUseCase.CheckUserUid>()
                val _p9 = scope.get<ProfileVerificationUseCase.Header>()
                val _p10 = scope.get<ProfileUseCase.ShowDriverType>()
                val _p11 = scope.get<ProfileUseCase.ShowLicenses>()
                ProfileVerificationViewModel(_p0, _p1, _p2, _p3, _p4, _p5, _p6, _p7, _p8, _p9, _p10, _p11)
            }
            20 -> {
                val _p0 = scope.get<ProfileVerificationUseCase.ExitApp>()
                val _p1 = scope.get<ProfileUseCase.Observe>()
                val _p2 = scope.get<ProfileVerificationUseCase.WebSuccess>()
                val _p3 = scope.get<ProfileUseCase.CheckUserUid>()
                // The connection Load and the Firebase AuthorizeUser use case sit alongside the
                // verification use cases from branches 12, 15, 16 and 17 for the web flow.
                val _p4 = scope.get<ConnectionUseCase.Load>()
                val _p5 = scope.get<ProfileVerificationUseCase.LogEvent>()
                val _p6 = scope.get<ProfileVerificationUseCase.BuildUrl>()
                val _p7 = scope.get<FirebaseAuthUseCase.AuthorizeUser>()
                WebProfileVerificationViewModel(_p0, _p1, _p2, _p3, _p4, _p5, _p6, _p7)
            }
            21 -> {
                val _p0 = scope.get<ProfileVerificationUseCase.NavigateToDiscover>()
                StartUsingViewModel(_p0)
            }
            22 -> {
                // Unit system and time format each come as an Observe and Store pair, and voice
                // guidance receives an UpdateUnitSystem hook.
                val _p0 = scope.get<UnitSystemUseCase.Observe>()
                val _p1 = scope.get<UnitSystemUseCase.Store>()
                val _p2 = scope.get<TimeFormatUseCase.Store>()
                val _p3 = scope.get<TimeFormatUseCase.Observe>()
                val _p4 = scope.get<VoiceGuidanceUseCase.UpdateUnitSystem>()
                UnitSettingsViewModel(_p0, _p1, _p2, _p3, _p4)
            }
            23 -> {
                // Branches 23 to 25 each make a new use case on every call. All three wrap
                // ReportCandidateRepository, which the report module binds as a single, so they
                // act on one shared repository object.
                val _p0 = scope.get<ReportCandidateRepository>()
                ReportCandidateUseCase.Observe(_p0)
            }
            24 -> {
                val _p0 = scope.get<ReportCandidateRepository>()
                ReportCandidateUseCase.Load(_p0)
            }
            25 -> {
                val _p0 = scope.get<ReportCandidateRepository>()
                ReportCandidateUseCase.Store(_p0)
            }
            26 -> {
                // This combines the issue repository from the common report layer with the
                // candidate repository.
                val _p0 = scope.get<RoutingQualityIssueRepository>()
                val _p1 = scope.get<ReportCandidateRepository>()
                RoutingQualityIssueUseCase.Observe(_p0, _p1)
            }
            27 -> {
                val _p0 = scope.get<ReportCandidateRepository>()
                val _p1 = scope.get<ReportNavigation>()
                RoutingQualityReportUseCase.Close(_p0, _p1)
            }
            28 -> {
                val _p0 = scope.get<ReportNavigation>()
                // There are seven collaborators in constructor order. Navigation comes first, then
                // the created-report, route-report and candidate repositories, then the location,
                // reverse-geocoding and analytics use cases.
                val _p1 = scope.get<RoutingQualityReportCreatedRepository>()
                val _p2 = scope.get<RouteReportRepository>()
                val _p3 = scope.get<ReportCandidateRepository>()
                val _p4 = scope.get<LocationUpdateUseCase.Observe>()
                val _p5 = scope.get<ReverseGeocodeUseCase.Request>()
                val _p6 = scope.get<AnalyticUseCase.LogEvent>()
                RoutingQualityReportUseCase.Send(_p0, _p1, _p2, _p3, _p4, _p5, _p6)
            }
            else -> {
                // This branch is reached for 29 and for every other unlisted index. Observe reads
                // the same created-report repository type that Send receives in branch 28.
                val _p0 = scope.get<RoutingQualityReportCreatedRepository>()
                RoutingQualityReportUseCase.Observe(_p0)
            }
        }
    }
}
