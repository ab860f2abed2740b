/*
 * Builds dependency-injection objects from one class, where an integer id picks which constructor
 * to call. It covers the share feature and also route warnings, saved places, settings and speed
 * signs. Each branch pulls its constructor arguments from the given Koin Scope by class and casts
 * them, so every type it asks for must be resolvable there. Several branches depend on others: ids
 * 24 to 27 need a ShareController such as the one id 0 builds. The view models at 7, 23 and 28
 * need the use cases that nearby ids build, so those must also be registered in the scope.
 */
package trucker.feature.share.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.chat.domain.ChatUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.route.warnings.data.RouteWarningsRepositoryImpl
import trucker.feature.route.warnings.data.ShowRouteWarningsRepositoryImpl
import trucker.feature.route.warnings.domain.RouteWarningsUseCase
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel
import trucker.feature.saved.domain.SavedNavigation
import trucker.feature.saved.domain.SavedUseCase
import trucker.feature.saved.presentation.SavedViewModel
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.feature.share.device.ShareControllerImpl
import trucker.feature.share.domain.ShareController
import trucker.feature.share.domain.ShareNavigation
import trucker.feature.share.domain.ShareUseCase
import trucker.feature.share.presentation.ShareInviteFriendsViewModel
import trucker.feature.speed.domain.SpeedSignRepository
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.library.activity.device.ActivityQueue

// Shared single definition factory; classId selects which instance gets built.
class ShareModuleSingleOf(private val classId: Int): Function2<Scope, ParametersHolder, Any> {
  /**
   * Builds a new object on every call; keeping it as a single instance is left to whatever
   * registers this function. Each argument is looked up with scope.resolve by its class and then
   * cast with as. A null or wrongly typed result therefore throws when the object is built, not
   * later when it is used.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    // The when is closed by else: ids 0 to 28 each map to one class. Any other value, such as 29
    // or -1, falls to the last branch and builds SpeedSignUseCase.Load from a SpeedSignRepository.
    return when(classId) {
      // Id 0 builds the device-side share controller, which needs an Android Context and the
      // ActivityQueue.
      0 -> ShareControllerImpl(scope.resolve(Context::class, null, null) as Context,
          scope.resolve(ActivityQueue::class, null, null) as ActivityQueue)
      // Ids 1 and 2 build two repositories that both take the same SettingsStorage type from the
      // scope.
      1 -> RouteWarningsRepositoryImpl(scope.resolve(SettingsStorage::class, null, null) as SettingsStorage)
      2 -> ShowRouteWarningsRepositoryImpl(scope.resolve(SettingsStorage::class, null, null) as SettingsStorage)
      // The route-warnings view model takes five RouteWarningsUseCase types. This class builds
      // none of them, so all five must be registered elsewhere in the scope.
      3 -> RouteWarningsViewModel(
          scope.resolve(RouteWarningsUseCase.ObserveShow::class, null, null) as RouteWarningsUseCase.ObserveShow,
          scope.resolve(RouteWarningsUseCase.StoreShow::class, null, null) as RouteWarningsUseCase.StoreShow,
          scope.resolve(RouteWarningsUseCase.Observe::class, null, null) as RouteWarningsUseCase.Observe,
          scope.resolve(RouteWarningsUseCase.Enable::class, null, null) as RouteWarningsUseCase.Enable,
          scope.resolve(RouteWarningsUseCase.Disable::class, null, null) as RouteWarningsUseCase.Disable)
      // Ids 4 and 6 take the same pair, a waypoint StoreMode use case and SavedNavigation, while
      // id 5 needs only SavedNavigation.
      4 -> SavedUseCase.OpenFavorites(
          scope.resolve(WaypointDefinitionUseCase.StoreMode::class, null, null) as WaypointDefinitionUseCase.StoreMode,
          scope.resolve(SavedNavigation::class, null, null) as SavedNavigation)
      5 -> SavedUseCase.OpenSavedRoutes(scope.resolve(SavedNavigation::class, null, null) as SavedNavigation)
      6 -> SavedUseCase.OpenDriverReports(
          scope.resolve(WaypointDefinitionUseCase.StoreMode::class, null, null) as WaypointDefinitionUseCase.StoreMode,
          scope.resolve(SavedNavigation::class, null, null) as SavedNavigation)
      // Id 7 resolves the three saved use cases that ids 4 to 6 construct.
      7 -> SavedViewModel(
          scope.resolve(SavedUseCase.OpenFavorites::class, null, null) as SavedUseCase.OpenFavorites,
          scope.resolve(SavedUseCase.OpenSavedRoutes::class, null, null) as SavedUseCase.OpenSavedRoutes,
          scope.resolve(SavedUseCase.OpenDriverReports::class, null, null) as SavedUseCase.OpenDriverReports)
      8 -> SettingsUseCase.OpenJobList(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      9 -> SettingsUseCase.OpenUnitSettings(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      // Ids 10, 11 and 21 are the only settings use cases that depend on RevenueCat use cases,
      // alone or together with SettingsNavigation.
      10 -> SettingsUseCase.OpenSubscriptions(scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null) as RevenueCatUseCase.LaunchPaywall)
      11 -> SettingsUseCase.OpenManageSubscriptions(scope.resolve(RevenueCatUseCase.LaunchCustomerCenter::class, null, null) as RevenueCatUseCase.LaunchCustomerCenter)
      12 -> SettingsUseCase.OpenMapViewSettings(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      // Id 13 depends on ConfigUseCase.BooleanParam instead of SettingsNavigation.
      13 -> SettingsUseCase.LoadDisabled(scope.resolve(ConfigUseCase.BooleanParam::class, null, null) as ConfigUseCase.BooleanParam)
      14 -> SettingsUseCase.OpenAbout(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      15 -> SettingsUseCase.OpenFeedback(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      16 -> SettingsUseCase.OpenShare(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      17 -> SettingsUseCase.OpenAudioSettings(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      18 -> SettingsUseCase.OpenDisplaySettings(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      // Ids 19 and 20 take GuidanceActiveWarningUseCase.ContinueWithCheck along with
      // SettingsNavigation.
      19 -> SettingsUseCase.OpenRouteSettings(
          scope.resolve(GuidanceActiveWarningUseCase.ContinueWithCheck::class, null, null) as GuidanceActiveWarningUseCase.ContinueWithCheck,
          scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      20 -> SettingsUseCase.OpenTruckPreset(
          scope.resolve(GuidanceActiveWarningUseCase.ContinueWithCheck::class, null, null) as GuidanceActiveWarningUseCase.ContinueWithCheck,
          scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      // Id 21 needs three resolves, the most of any settings use case: two RevenueCat use cases
      // plus SettingsNavigation.
      21 -> SettingsUseCase.OpenOfflineSettings(
          scope.resolve(RevenueCatUseCase.LoadSubscribe::class, null, null) as RevenueCatUseCase.LoadSubscribe,
          scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null) as RevenueCatUseCase.LaunchPaywall,
          scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      22 -> SettingsUseCase.OpenChats(scope.resolve(SettingsNavigation::class, null, null) as SettingsNavigation)
      // Id 23 has the longest argument list, with nineteen resolves. These are a guidance
      // observer, two chat unread-count observers, the fifteen settings use cases from ids 8 to 22
      // in an order different from their ids, and DownloadLaterUseCase.Observe.
      23 -> SettingsViewModel(
          scope.resolve(GuidanceActiveUseCase.Observe::class, null, null) as GuidanceActiveUseCase.Observe,
          scope.resolve(ChatUseCase.ObserveUnreadMessageCount::class, null, null) as ChatUseCase.ObserveUnreadMessageCount,
          scope.resolve(ChatUseCase.ObserveJobAdviserUnreadMessageCount::class, null, null) as ChatUseCase.ObserveJobAdviserUnreadMessageCount,
          scope.resolve(SettingsUseCase.OpenAbout::class, null, null) as SettingsUseCase.OpenAbout,
          scope.resolve(SettingsUseCase.OpenAudioSettings::class, null, null) as SettingsUseCase.OpenAudioSettings,
          scope.resolve(SettingsUseCase.OpenDisplaySettings::class, null, null) as SettingsUseCase.OpenDisplaySettings,
          scope.resolve(SettingsUseCase.OpenRouteSettings::class, null, null) as SettingsUseCase.OpenRouteSettings,
          scope.resolve(SettingsUseCase.OpenTruckPreset::class, null, null) as SettingsUseCase.OpenTruckPreset,
          scope.resolve(SettingsUseCase.OpenOfflineSettings::class, null, null) as SettingsUseCase.OpenOfflineSettings,
          scope.resolve(SettingsUseCase.OpenChats::class, null, null) as SettingsUseCase.OpenChats,
          scope.resolve(SettingsUseCase.OpenJobList::class, null, null) as SettingsUseCase.OpenJobList,
          scope.resolve(SettingsUseCase.OpenUnitSettings::class, null, null) as SettingsUseCase.OpenUnitSettings,
          scope.resolve(SettingsUseCase.OpenShare::class, null, null) as SettingsUseCase.OpenShare,
          scope.resolve(SettingsUseCase.OpenSubscriptions::class, null, null) as SettingsUseCase.OpenSubscriptions,
          scope.resolve(SettingsUseCase.OpenManageSubscriptions::class, null, null) as SettingsUseCase.OpenManageSubscriptions,
          scope.resolve(SettingsUseCase.OpenMapViewSettings::class, null, null) as SettingsUseCase.OpenMapViewSettings,
          scope.resolve(SettingsUseCase.OpenFeedback::class, null, null) as SettingsUseCase.OpenFeedback,
          scope.resolve(SettingsUseCase.LoadDisabled::class, null, null) as SettingsUseCase.LoadDisabled,
          scope.resolve(DownloadLaterUseCase.Observe::class, null, null) as DownloadLaterUseCase.Observe)
      // Ids 24 to 27 are the share use cases: GoBack uses ShareNavigation, and the three share
      // targets each take a ShareController.
      24 -> ShareUseCase.GoBack(scope.resolve(ShareNavigation::class, null, null) as ShareNavigation)
      25 -> ShareUseCase.ShareToSms(scope.resolve(ShareController::class, null, null) as ShareController)
      26 -> ShareUseCase.ShareToEmail(scope.resolve(ShareController::class, null, null) as ShareController)
      27 -> ShareUseCase.ShareToFacebook(scope.resolve(ShareController::class, null, null) as ShareController)
      // Id 28 combines the four share use cases from ids 24 to 27. Building it therefore also
      // needs ShareNavigation and whichever ShareController the scope holds.
      28 -> ShareInviteFriendsViewModel(
          scope.resolve(ShareUseCase.GoBack::class, null, null) as ShareUseCase.GoBack,
          scope.resolve(ShareUseCase.ShareToSms::class, null, null) as ShareUseCase.ShareToSms,
          scope.resolve(ShareUseCase.ShareToEmail::class, null, null) as ShareUseCase.ShareToEmail,
          scope.resolve(ShareUseCase.ShareToFacebook::class, null, null) as ShareUseCase.ShareToFacebook)
      else -> SpeedSignUseCase.Load(scope.resolve(SpeedSignRepository::class, null, null) as SpeedSignRepository)
    }
  }
}
