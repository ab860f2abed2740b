/*
 * Builds the app's landing, job-list, job-apply, job-intent and legal objects for Koin, with one
 * class whose integer classId picks which constructor runs. Each branch of invoke looks up the
 * constructor's dependencies from the Koin Scope by class and passes them in parameter order. Many
 * branches feed each other: view models resolve use cases that other branches here construct, and
 * some use cases resolve LoadJobId or EulaSignedUseCase.Observe, also built here. Every invoke
 * call runs a constructor, so it returns a new object each time; any id outside 0 to 28 falls
 * through to EulaSignedUseCase.Observe.
 */
package trucker.feature.legal.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.AppUseCase
import trucker.common.chat.domain.ChatUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.custom.tabs.domain.CustomTabsUseCase
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.job.offer.domain.JobApplyInfoUseCase
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.domain.SecretsUseCase
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.feature.app.rating.domain.RatingBoosterUseCase
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl
import trucker.feature.job.intent.data.JobIntentRepositoryImpl
import trucker.feature.job.intent.device.ResourceControllerImpl
import trucker.feature.job.intent.domain.JobIntentInteractionRepository
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.domain.ResourceController
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.intent.presentation.JobIntentThanksViewModel
import trucker.feature.job.intent.presentation.JobIntentViewModel
import trucker.feature.job.list.domain.JobListNavigation
import trucker.feature.job.list.domain.JobListUseCase
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.job.offer.domain.JobApplyNavigation
import trucker.feature.job.offer.domain.JobApplyUseCase
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.feature.job.offer.presentation.VictoryViewModel
import trucker.feature.landing.data.MapSdkControllerImpl
import trucker.feature.landing.data.PlacesApiRepositoryImpl
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.landing.domain.LandingUseCase
import trucker.feature.landing.domain.MapSdkController
import trucker.feature.landing.domain.PlacesApiRepository
import trucker.feature.landing.presentation.LandingViewModel
import trucker.feature.legal.domain.AboutUseCase
import trucker.feature.legal.domain.EulaSignedRepository
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.notification.domain.NotificationUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase

// Koin factory definitions; classId selects which instance is built.
class LegalFactoryDefinition(private val classId: Int): Function2<Scope, ParametersHolder, Any> {
  /**
   * Matches on the classId fixed at construction, so one instance of this class always builds the
   * same type. Each dependency is looked up by its class alone, with the two trailing arguments to
   * resolve left null. The parameters holder Koin hands in is not passed to any constructor.
   * Arguments are positional, so the resolve calls must keep the constructor's parameter order;
   * the compiler rejects a mismatched type but not two swapped arguments of the same type.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (classId) {
    // Takes eleven use cases, among them LandingUseCase.Finish, the type branch 25 builds, and
    // EulaSignedUseCase.Observe, the type the fallback branch builds. MapInitUseCase.Store is
    // passed here and also into Finish, so both read and write through whatever single instance or
    // separate instances Koin returns for that class.
    28 -> LandingViewModel(
       scope.resolve(EulaSignedUseCase.Store::class, null, null),
       scope.resolve(LandingUseCase.Finish::class, null, null),
       scope.resolve(AppUseCase.RestartApp::class, null, null),
       scope.resolve(AppUseCase.CloseApp::class, null, null),
       scope.resolve(RevenueCatUseCase.Initialize::class, null, null),
       scope.resolve(EulaSignedUseCase.Observe::class, null, null),
       scope.resolve(TutorialShownUseCase.Observe::class, null, null),
       scope.resolve(MapInitUseCase.Observe::class, null, null),
       scope.resolve(MapInitUseCase.Store::class, null, null),
       scope.resolve(SecretsUseCase.ObserveFailedFetchStatus::class, null, null),
       scope.resolve(GoogleServicesAvailabilityUseCase.Store::class, null, null)
    )
    // Needs the Android Context and a SecretsProvider from the scope. Whichever Context the scope
    // holds for that class is the one the repository keeps.
    27 -> PlacesApiRepositoryImpl(
       scope.resolve(Context::class, null, null),
       scope.resolve(SecretsProvider::class, null, null)
    )
    // Has no dependencies, so it is built directly; every call yields a new controller unless Koin
    // caches the result.
    26 -> MapSdkControllerImpl()
    // The widest constructor here, with twenty-one dependencies. It asks for MapSdkController and
    // PlacesApiRepository by interface, so it gets whatever the scope has bound to those types
    // rather than calling branches 26 or 27 directly.
    25 -> LandingUseCase.Finish(
       scope.resolve(RevenueCatUseCase.SyncPurchases::class, null, null),
       scope.resolve(RevenueCatUseCase.FirstLoadSubscribe::class, null, null),
       scope.resolve(LocationUpdateUseCase.Observe::class, null, null),
       scope.resolve(MapOutlookUseCase.Store::class, null, null),
       scope.resolve(MapInitUseCase.Store::class, null, null),
       scope.resolve(ProfileUseCase.CheckProfileMissing::class, null, null),
       scope.resolve(PendingVerificationUseCase.Load::class, null, null),
       scope.resolve(PendingVerificationUseCase.Store::class, null, null),
       scope.resolve(LandingNavigation::class, null, null),
       scope.resolve(NotificationUseCase.NeedToRequest::class, null, null),
       scope.resolve(RatingBoosterUseCase.NeedToShow::class, null, null),
       scope.resolve(UpdateUseCase.CheckUpdateAvailable::class, null, null),
       scope.resolve(UpdateUseCase.ShowUpdateAvailable::class, null, null),
       scope.resolve(OfflineMapsUseCase.EnqueueMapUpdates::class, null, null),
       scope.resolve(MapSdkController::class, null, null),
       scope.resolve(PlacesApiRepository::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
       scope.resolve(VoiceGuidanceUseCase.Initialize::class, null, null),
       scope.resolve(RevenueCatUseCase.SaveSubscribeShown::class, null, null),
       scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null),
       scope.resolve(ConfigUseCase.BooleanParam::class, null, null)
    )
    // Resolves JobApplyUseCase.JobList and LogJobAppliedOpen, the types branches 17 and 21
    // construct.
    24 -> VictoryViewModel(
       scope.resolve(JobApplyUseCase.JobList::class, null, null),
       scope.resolve(JobApplyUseCase.LogJobAppliedOpen::class, null, null)
    )
    // Combines profile updates, SMS opt-in load and store, and the Close, Apply,
    // LogSmsCheckedChanged and LogJobApplyOpen use cases that branches 16, 18, 20 and 19
    // construct.
    23 -> JobProfileViewModel(
       scope.resolve(ProfileUseCase.UpdateExperience::class, null, null),
       scope.resolve(ProfileUseCase.UpdateLicense::class, null, null),
       scope.resolve(JobApplyUseCase.Close::class, null, null),
       scope.resolve(JobApplyUseCase.Apply::class, null, null),
       scope.resolve(JobApplyUseCase.LogSmsCheckedChanged::class, null, null),
       scope.resolve(SmsOptInUseCase.Load::class, null, null),
       scope.resolve(SmsOptInUseCase.Store::class, null, null),
       scope.resolve(ProfileUseCase.Observe::class, null, null),
       scope.resolve(JobApplyUseCase.LogJobApplyOpen::class, null, null),
       scope.resolve(ProfileUseCase.ShowLicenses::class, null, null)
    )
    // The only dependency is LoadJobApplyInfo. Branches 18, 19 and 21 resolve this LoadJobId type,
    // so all three depend on it.
    22 -> JobApplyUseCase.LoadJobId(
       scope.resolve(JobApplyInfoUseCase.LoadJobApplyInfo::class, null, null)
    )
    // Depends on LoadJobId from branch 22 plus the shared analytics logger.
    21 -> JobApplyUseCase.LogJobAppliedOpen(
       scope.resolve(JobApplyUseCase.LoadJobId::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    20 -> JobApplyUseCase.LogSmsCheckedChanged(
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Same two dependencies as branch 21, in the same order, but builds the apply-open logger
    // instead of the applied-open one.
    19 -> JobApplyUseCase.LogJobApplyOpen(
       scope.resolve(JobApplyUseCase.LoadJobId::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Takes four arguments in this order: the job id loader, the job board apply call, analytics
    // and JobApplyNavigation.
    18 -> JobApplyUseCase.Apply(
       scope.resolve(JobApplyUseCase.LoadJobId::class, null, null),
       scope.resolve(JobBoardUseCase.ApplyJob::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
       scope.resolve(JobApplyNavigation::class, null, null)
    )
    // Branches 141 and 144 each need only JobApplyNavigation, which is also resolved by branch 18.
    17 -> JobApplyUseCase.JobList(
       scope.resolve(JobApplyNavigation::class, null, null)
    )
    16 -> JobApplyUseCase.Close(
       scope.resolve(JobApplyNavigation::class, null, null)
    )
    // Takes twelve dependencies. Branches 8 to 14 construct the seven JobListUseCase types it asks
    // for; the rest come from profile, job board, job offer and job intent use cases.
    15 -> JobListViewModel(
       scope.resolve(ProfileUseCase.Observe::class, null, null),
       scope.resolve(JobBoardUseCase.LoadJobList::class, null, null),
       scope.resolve(JobBoardUseCase.ObserveAppliedJobs::class, null, null),
       scope.resolve(JobListUseCase.ApplyJob::class, null, null),
       scope.resolve(JobListUseCase.OpenChat::class, null, null),
       scope.resolve(JobListUseCase.OpenJobDetail::class, null, null),
       scope.resolve(JobListUseCase.ShowMore::class, null, null),
       scope.resolve(JobListUseCase.OpenDriverProfile::class, null, null),
       scope.resolve(JobOfferUseCase.LatestJobOffer::class, null, null),
       scope.resolve(JobListUseCase.ResetUnreadMessages::class, null, null),
       scope.resolve(JobIntentUseCase.Open::class, null, null),
       scope.resolve(JobListUseCase.LogJobListOpen::class, null, null)
    )
    14 -> JobListUseCase.LogJobListOpen(
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Resolves the URL to open from JobBoardUseCase.ShowMoreUrl and opens it through
    // CustomTabsUseCase.OpenUrl, with analytics as the third argument.
    13 -> JobListUseCase.ShowMore(
       scope.resolve(CustomTabsUseCase.OpenUrl::class, null, null),
       scope.resolve(JobBoardUseCase.ShowMoreUrl::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Wraps the chat-level ResetUnreadMessages in the job-list type of the same name.
    12 -> JobListUseCase.ResetUnreadMessages(
       scope.resolve(ChatUseCase.ResetUnreadMessages::class, null, null)
    )
    11 -> JobListUseCase.OpenJobDetail(
       scope.resolve(CustomTabsUseCase.OpenUrl::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    10 -> {
       // Dependencies are resolved but not passed to the constructor
       scope.resolve<JobOfferUseCase.LoadJobAdviserChatId>(JobOfferUseCase.LoadJobAdviserChatId::class, null, null)
       scope.resolve<ChatUseCase.Open>(ChatUseCase.Open::class, null, null)
       scope.resolve<AnalyticUseCase.LogEvent>(AnalyticUseCase.LogEvent::class, null, null)
       JobListUseCase.OpenChat()
    }
    // Resolves a profile-filled check, JobListNavigation and analytics, in that order.
    9 -> JobListUseCase.OpenDriverProfile(
       scope.resolve(ProfileUseCase.CheckProfileFilled::class, null, null),
       scope.resolve(JobListNavigation::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Resolves the same JobBoardUseCase.ApplyJob as branch 18, plus navigation, apply-info
    // storage, SMS opt-in loading and analytics.
    8 -> JobListUseCase.ApplyJob(
       scope.resolve(JobBoardUseCase.ApplyJob::class, null, null),
       scope.resolve(JobListNavigation::class, null, null),
       scope.resolve(JobApplyInfoUseCase.StoreJobApplyInfo::class, null, null),
       scope.resolve(SmsOptInUseCase.Load::class, null, null),
       scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
    )
    // Reuses LogSmsCheckedChanged and LogJobApplyOpen from the job-apply flow (branches 20 and
    // 19). Its first argument is AnalyticUseCase.SendAnalyticData, not the LogEvent used
    // elsewhere.
    7 -> JobIntentProfileViewModel(
       scope.resolve(AnalyticUseCase.SendAnalyticData::class, null, null),
       scope.resolve(ProfileUseCase.UpdateExperience::class, null, null),
       scope.resolve(ProfileUseCase.UpdateLicense::class, null, null),
       scope.resolve(JobApplyUseCase.LogSmsCheckedChanged::class, null, null),
       scope.resolve(SmsOptInUseCase.Load::class, null, null),
       scope.resolve(SmsOptInUseCase.Store::class, null, null),
       scope.resolve(JobIntentUseCase.GoBack::class, null, null),
       scope.resolve(ProfileUseCase.Observe::class, null, null),
       scope.resolve(JobIntentUseCase.Observe::class, null, null),
       scope.resolve(JobApplyUseCase.LogJobApplyOpen::class, null, null),
       scope.resolve(ProfileUseCase.ShowLicenses::class, null, null)
    )
    // Both JobIntentUseCase dependencies, Continue and Load, are also passed to branch 5.
    6 -> JobIntentThanksViewModel(
       scope.resolve(JobIntentUseCase.Continue::class, null, null),
       scope.resolve(JobIntentUseCase.Load::class, null, null)
    )
    // Passes JobScreenUseCase.Load, the type branch 1 constructs, next to JobScreenUseCase.Store
    // and five JobIntentUseCase types.
    5 -> JobIntentViewModel(
       scope.resolve(JobIntentUseCase.SelectLeftOption::class, null, null),
       scope.resolve(JobIntentUseCase.SelectRightOption::class, null, null),
       scope.resolve(JobScreenUseCase.Load::class, null, null),
       scope.resolve(JobScreenUseCase.Store::class, null, null),
       scope.resolve(JobIntentUseCase.Continue::class, null, null),
       scope.resolve(JobIntentUseCase.Observe::class, null, null),
       scope.resolve(JobIntentUseCase.Load::class, null, null)
    )
    // Depends on RemoteConfigRepository, the ResourceController interface and the concrete
    // FirebaseAnalyticLogger class.
    4 -> JobIntentRepositoryImpl(
       scope.resolve(RemoteConfigRepository::class, null, null),
       scope.resolve(ResourceController::class, null, null),
       scope.resolve(FirebaseAnalyticLogger::class, null, null)
    )
    // Built with no arguments, like branch 26.
    3 -> JobIntentInteractionRepositoryImpl()
    // Receives the Context from the scope.
    2 -> ResourceControllerImpl(
       scope.resolve(Context::class, null, null)
    )
    // Asks for JobIntentInteractionRepository by interface, so it receives whatever the scope
    // binds to that type.
    1 -> JobScreenUseCase.Load(
       scope.resolve(JobIntentInteractionRepository::class, null, null)
    )
    // Needs only ConfigUseCase.BooleanParam, which branch 25 also resolves.
    0 -> AboutUseCase.ShowRestartApp(
       scope.resolve(ConfigUseCase.BooleanParam::class, null, null)
    )
    else -> EulaSignedUseCase.Observe(scope.resolve(EulaSignedRepository::class, null, null))
  }
}
