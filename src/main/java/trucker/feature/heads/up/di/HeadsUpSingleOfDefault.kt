/*
 * Builds one object per call, chosen by the integer `classId`, for heads-up location repositories,
 * the street label, HUD settings, in-app notifications, the itinerary and job intent flows. Every
 * constructor argument comes from `scope.resolve` by class, with no qualifier or parameters, and
 * `parameters` is never read. Many cases consume types that other cases here construct, for
 * example the notification use cases that all wrap the repository type from case 16, and the job
 * intent actions that depend on each other. Case 5 also starts a flow collection tied to the
 * created view model.
 */
package trucker.feature.heads.up.di

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.hud.domain.HudUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.PrintItineraryUseCase
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.job.intent.domain.JobIntentRemoteRepository
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.LocationResource
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.presentation.WaypointAddressStateFormat
import trucker.feature.heads.up.data.HeadingRepositoryImpl
import trucker.feature.heads.up.data.HeadsUpCenterCoordinateRepositoryImpl
import trucker.feature.heads.up.data.HeadsUpRepositoryImpl
import trucker.feature.heads.up.street.data.CoordinateRepositoryImpl
import trucker.feature.heads.up.street.domain.CoordinateRepository
import trucker.feature.heads.up.street.domain.StreetUseCase
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.feature.inapp.notifications.data.InAppNotificationRepositoryImpl
import trucker.feature.inapp.notifications.data.PromptsRepositoryImpl
import trucker.feature.inapp.notifications.domain.InAppNotificationRepository
import trucker.feature.inapp.notifications.domain.InAppNotificationsUseCase
import trucker.feature.inapp.notifications.domain.JobOfferObserveUseCase
import trucker.feature.inapp.notifications.domain.ProfileReminderUseCase
import trucker.feature.inapp.notifications.domain.PromptsRepository
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.itinerary.presentation.ManeuverFormat
import trucker.feature.job.intent.domain.JobIntentInteractionRepository
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.job.intent.domain.JobIntentRepository
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.text.model.Text

/**
 * Single definitions; [classId] selects which dependency is built.
 */
public class HeadsUpSingleOfDefault(
    val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns `Any`, so the caller casts to the expected type. Errors from `scope.resolve` are not
     * caught, so a missing dependency fails the whole construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (classId) {
            // Cases 0 and 2 take no dependencies. Case 1 needs only a location resource, the same
            // shape the module file uses for `HeadingRepositoryImpl`.
            0 -> {
                return HeadsUpRepositoryImpl()
            }
            1 -> {
                val resource: LocationResource = scope.resolve(LocationResource::class, null, null)
                return HeadingRepositoryImpl(resource)
            }
            2 -> {
                return HeadsUpCenterCoordinateRepositoryImpl()
            }
            // The street observer is gated by location permission and reads coordinates from
            // `CoordinateRepository` (built in case 4). It then turns them into a street through
            // reverse geocoding.
            3 -> {
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val repository: CoordinateRepository = scope.resolve(CoordinateRepository::class, null, null)
                val reverseGeocode: ReverseGeocodeUseCase.Request = scope.resolve(ReverseGeocodeUseCase.Request::class, null, null)
                return StreetUseCase.Observe(observePermission, repository, reverseGeocode)
            }
            // Coordinates come from `LocationResource`, converted by `CoordinateConverter`.
            4 -> {
                val resource: LocationResource = scope.resolve(LocationResource::class, null, null)
                val converter: CoordinateConverter = scope.resolve(CoordinateConverter::class, null, null)
                return CoordinateRepositoryImpl(resource, converter)
            }
            // As in the lane guidance case of the factory table, this view model is built from an
            // initial `State` only and its input is wired after construction.
            5 -> {
                val observeStreet: StreetUseCase.Observe = scope.resolve(StreetUseCase.Observe::class, null, null)
                val text = Text.Chars("")
                val state = StreetViewModel.State(text)
                val model = StreetViewModel(state)
                // Keeps the shown street in sync with the observed one while the view model lives
                observeStreet.invoke(Unit).onEach { model.setStreet(it) }.launchIn(model.viewModelScope)
                // The model is returned before the first street arrives. Collection runs in
                // `viewModelScope` and stops when the view model is cleared.
                return model
            }
            // The HUD settings view model pairs an update action with an observer of the same
            // settings.
            6 -> {
                val updateSettings: HudUseCase.UpdateSettings = scope.resolve(HudUseCase.UpdateSettings::class, null, null)
                val observeSettings: HudUseCase.ObserveSettings = scope.resolve(HudUseCase.ObserveSettings::class, null, null)
                return HudSettingsViewModel(updateSettings, observeSettings)
            }
            // Cases 7 to 13 each wrap `InAppNotificationRepository`, the type case 16 builds.
            // `Show` also logs analytics, and `Apply` additionally gets driver profile navigation.
            7 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                return InAppNotificationsUseCase.Show(repository, logEvent)
            }
            8 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                return InAppNotificationsUseCase.Close(repository)
            }
            9 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                return InAppNotificationsUseCase.Busy(repository)
            }
            10 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                return InAppNotificationsUseCase.NotBusy(repository)
            }
            11 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                return InAppNotificationsUseCase.Observe(repository)
            }
            12 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                return InAppNotificationsUseCase.Load(repository)
            }
            13 -> {
                val repository: InAppNotificationRepository = scope.resolve(InAppNotificationRepository::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                val navigation: DriverProfileNavigation = scope.resolve(DriverProfileNavigation::class, null, null)
                // `Apply` is the only notification use case here that can navigate, through
                // `DriverProfileNavigation`.
                return InAppNotificationsUseCase.Apply(repository, logEvent, navigation)
            }
            // Job offer observing feeds available offers into `Show` (case 7) and logs events.
            // This is how job offers reach the notification pipeline.
            14 -> {
                val observeAvailable: JobOfferUseCase.ObserveAvailable = scope.resolve(JobOfferUseCase.ObserveAvailable::class, null, null)
                val show: InAppNotificationsUseCase.Show = scope.resolve(InAppNotificationsUseCase.Show::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                return JobOfferObserveUseCase.EstablishJobOffersObserving(observeAvailable, show, logEvent)
            }
            // The profile reminder check combines `Show`, `Load`, the current profile,
            // `PromptsRepository` (case 17) and analytics.
            15 -> {
                val show: InAppNotificationsUseCase.Show = scope.resolve(InAppNotificationsUseCase.Show::class, null, null)
                val load: InAppNotificationsUseCase.Load = scope.resolve(InAppNotificationsUseCase.Load::class, null, null)
                val getProfile: ProfileUseCase.Get = scope.resolve(ProfileUseCase.Get::class, null, null)
                val repository: PromptsRepository = scope.resolve(PromptsRepository::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                return ProfileReminderUseCase.Check(show, load, getProfile, repository, logEvent)
            }
            // A new notification repository is made on every call, with no dependencies.
            16 -> {
                return InAppNotificationRepositoryImpl()
            }
            // The prompts repository is backed by the app's `Auth` and `Firestore` wrappers.
            17 -> {
                val auth: Auth = scope.resolve(Auth::class, null, null)
                val firestore: Firestore = scope.resolve(Firestore::class, null, null)
                return PromptsRepositoryImpl(auth, firestore)
            }
            // The notifications view model pulls together observing and closing, the reminder
            // check, offer presentation marking, job list navigation, applying, user id checking
            // and job offer observing. These come from cases 11, 8, 15, 13 and 14 and from other
            // modules.
            18 -> {
                val observe: InAppNotificationsUseCase.Observe = scope.resolve(InAppNotificationsUseCase.Observe::class, null, null)
                val close: InAppNotificationsUseCase.Close = scope.resolve(InAppNotificationsUseCase.Close::class, null, null)
                val checkReminder: ProfileReminderUseCase.Check = scope.resolve(ProfileReminderUseCase.Check::class, null, null)
                val markOfferPresented: JobOfferUseCase.EnqueueMarkOfferPresented = scope.resolve(JobOfferUseCase.EnqueueMarkOfferPresented::class, null, null)
                val openJobList: JobBoardUseCase.OpenJobList = scope.resolve(JobBoardUseCase.OpenJobList::class, null, null)
                val apply: InAppNotificationsUseCase.Apply = scope.resolve(InAppNotificationsUseCase.Apply::class, null, null)
                val checkUserUid: ProfileUseCase.CheckUserUid = scope.resolve(ProfileUseCase.CheckUserUid::class, null, null)
                val observeJobOffers: JobOfferObserveUseCase.EstablishJobOffersObserving = scope.resolve(JobOfferObserveUseCase.EstablishJobOffersObserving::class, null, null)
                return InAppNotificationsViewModel(observe, close, checkReminder, markOfferPresented, openJobList, apply, checkUserUid, observeJobOffers)
            }
            // `ManeuverFormat` has no dependencies. Case 20 consumes it.
            19 -> {
                return ManeuverFormat()
            }
            // The itinerary view model takes eleven inputs: itinerary actions, four formatters,
            // initial waypoints, route calculation state, the unit system and the print itinerary
            // observer. They are passed positionally in constructor order.
            20 -> {
                val observeItinerary: ItineraryUseCase.Observe = scope.resolve(ItineraryUseCase.Observe::class, null, null)
                val selectItem: ItineraryUseCase.SelectItem = scope.resolve(ItineraryUseCase.SelectItem::class, null, null)
                val addressFormat: WaypointAddressStateFormat = scope.resolve(WaypointAddressStateFormat::class, null, null)
                val maneuverFormat: ManeuverFormat = scope.resolve(ManeuverFormat::class, null, null)
                val directionFormat: ManeuverDirectionFormat = scope.resolve(ManeuverDirectionFormat::class, null, null)
                val distanceFormat: DistanceFormat = scope.resolve(DistanceFormat::class, null, null)
                val skipItem: ItineraryUseCase.SkipItem = scope.resolve(ItineraryUseCase.SkipItem::class, null, null)
                val observeInitialWaypoints: InitialWaypointsUseCase.Observe = scope.resolve(InitialWaypointsUseCase.Observe::class, null, null)
                val observeCalculate: RouteCalculationUseCase.ObserveCalculate = scope.resolve(RouteCalculationUseCase.ObserveCalculate::class, null, null)
                val observeUnitSystem: UnitSystemUseCase.Observe = scope.resolve(UnitSystemUseCase.Observe::class, null, null)
                val observePrintItinerary: PrintItineraryUseCase.Observe = scope.resolve(PrintItineraryUseCase.Observe::class, null, null)
                return ItineraryViewModel(observeItinerary, selectItem, addressFormat, maneuverFormat, directionFormat, distanceFormat, skipItem, observeInitialWaypoints, observeCalculate, observeUnitSystem, observePrintItinerary)
            }
            // Storing the job screen goes through `JobIntentInteractionRepository`. The `Continue`
            // and `Open` branches reuse this `Store`.
            21 -> {
                val repository: JobIntentInteractionRepository = scope.resolve(JobIntentInteractionRepository::class, null, null)
                return JobScreenUseCase.Store(repository)
            }
            // The left option loads the current screen, may continue via `Continue` (case 28),
            // logs the choice and updates expiry.
            22 -> {
                val loadScreen: JobScreenUseCase.Load = scope.resolve(JobScreenUseCase.Load::class, null, null)
                val continueIntent: JobIntentUseCase.Continue = scope.resolve(JobIntentUseCase.Continue::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                val updateExpired: JobIntentExpiredUseCase.Update = scope.resolve(JobIntentExpiredUseCase.Update::class, null, null)
                return JobIntentUseCase.SelectLeftOption(loadScreen, continueIntent, logEvent, updateExpired)
            }
            // The right option additionally reads the profile, can navigate, and uses `Engage`
            // (case 24), so resolving it also builds `Engage`.
            23 -> {
                val loadScreen: JobScreenUseCase.Load = scope.resolve(JobScreenUseCase.Load::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                val getProfile: ProfileUseCase.Get = scope.resolve(ProfileUseCase.Get::class, null, null)
                val navigation: JobIntentNavigation = scope.resolve(JobIntentNavigation::class, null, null)
                val updateExpired: JobIntentExpiredUseCase.Update = scope.resolve(JobIntentExpiredUseCase.Update::class, null, null)
                val engage: JobIntentUseCase.Engage = scope.resolve(JobIntentUseCase.Engage::class, null, null)
                return JobIntentUseCase.SelectRightOption(loadScreen, logEvent, getProfile, navigation, updateExpired, engage)
            }
            // `Engage` combines the observed profile with a remote and a local job intent
            // repository.
            24 -> {
                val observeProfile: ProfileUseCase.Observe = scope.resolve(ProfileUseCase.Observe::class, null, null)
                val remoteRepository: JobIntentRemoteRepository = scope.resolve(JobIntentRemoteRepository::class, null, null)
                val repository: JobIntentRepository = scope.resolve(JobIntentRepository::class, null, null)
                return JobIntentUseCase.Engage(observeProfile, remoteRepository, repository)
            }
            // Cases 25 and 26 both wrap `JobIntentRepository`, one to observe and one to load.
            25 -> {
                val repository: JobIntentRepository = scope.resolve(JobIntentRepository::class, null, null)
                return JobIntentUseCase.Observe(repository)
            }
            26 -> {
                val repository: JobIntentRepository = scope.resolve(JobIntentRepository::class, null, null)
                return JobIntentUseCase.Load(repository)
            }
            // Going back needs navigation and the stored screen, so it can decide based on the
            // screen saved by `Store`.
            27 -> {
                val navigation: JobIntentNavigation = scope.resolve(JobIntentNavigation::class, null, null)
                val loadScreen: JobScreenUseCase.Load = scope.resolve(JobScreenUseCase.Load::class, null, null)
                return JobIntentUseCase.GoBack(navigation, loadScreen)
            }
            // `Continue` both stores and loads the screen and can navigate. Both
            // `SelectLeftOption` and this branch depend on the same screen store.
            28 -> {
                val storeScreen: JobScreenUseCase.Store = scope.resolve(JobScreenUseCase.Store::class, null, null)
                val loadScreen: JobScreenUseCase.Load = scope.resolve(JobScreenUseCase.Load::class, null, null)
                val navigation: JobIntentNavigation = scope.resolve(JobIntentNavigation::class, null, null)
                return JobIntentUseCase.Continue(storeScreen, loadScreen, navigation)
            }
            else -> {
                // Any id not matched above, including negatives and values past 28, lands here and
                // returns `JobIntentUseCase.Open` rather than failing. It uses `Load` (case 26),
                // the expiry check and the screen `Store` (case 21).
                val navigation: JobIntentNavigation = scope.resolve(JobIntentNavigation::class, null, null)
                val load: JobIntentUseCase.Load = scope.resolve(JobIntentUseCase.Load::class, null, null)
                val expired: JobIntentExpiredUseCase.Expired = scope.resolve(JobIntentExpiredUseCase.Expired::class, null, null)
                val storeScreen: JobScreenUseCase.Store = scope.resolve(JobScreenUseCase.Store::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                return JobIntentUseCase.Open(navigation, load, expired, storeScreen, logEvent)
            }
        }
    }
}
