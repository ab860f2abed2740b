/*
 * Builds one heads-up, guidance-settings or dashboard object on each call, picking the type by the
 * integer `classId` given at construction. Every constructor argument is fetched with
 * `scope.resolve` by its class, with no qualifier and no parameters, and the `parameters` argument
 * is never read. Several cases resolve types that other cases here also construct, such as
 * `OrientationConverter` (case 9) feeding `OrientationRepositoryImpl` (case 16), so one resolve
 * can set off a chain of others. Cases 7 and 18 do more than construct: one starts a flow
 * collection, the other stamps a start time.
 */
package trucker.feature.heads.up.di

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.threeten.bp.ZonedDateTime
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.data.LocationResource
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.poi.domain.PoiUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.DurationFormat
import trucker.feature.guidance.settings.data.LaneGuidanceConverter
import trucker.feature.guidance.settings.data.LaneGuidanceRepositoryImpl
import trucker.feature.guidance.settings.data.ManeuverProgressIndexRepositoryImpl
import trucker.feature.guidance.settings.data.ShowJunctionViewRepositoryImpl
import trucker.feature.guidance.settings.data.ShowLanesViewRepositoryImpl
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.guidance.settings.domain.GuidanceSettingsUseCase
import trucker.feature.guidance.settings.domain.JunctionUseCase
import trucker.feature.guidance.settings.domain.LaneGuidanceUseCase
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository
import trucker.feature.guidance.settings.presentation.GuidanceSettingViewModel
import trucker.feature.guidance.settings.presentation.JunctionViewModel
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel
import trucker.feature.heads.up.dashboard.data.DistanceCalculator
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl
import trucker.feature.heads.up.dashboard.data.OrientationConverter
import trucker.feature.heads.up.dashboard.data.OrientationRepositoryImpl
import trucker.feature.heads.up.dashboard.domain.DashboardUseCase
import trucker.feature.heads.up.dashboard.domain.ElapsedDistanceRepository
import trucker.feature.heads.up.dashboard.domain.ElapsedDurationRepository
import trucker.feature.heads.up.dashboard.domain.OrientationRepository
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.heads.up.dashboard.presentation.OrientationFormat
import trucker.feature.heads.up.domain.HeadingRepository
import trucker.feature.heads.up.domain.HeadsUpCenterCoordinateRepository
import trucker.feature.heads.up.domain.HeadsUpNavigation
import trucker.feature.heads.up.domain.HeadsUpRepository
import trucker.feature.heads.up.domain.HeadsUpUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.coroutines.infrastructure.Scopes

/**
 * Factory definitions; [classId] selects which dependency is built.
 */
public class HeadsUpFactoryOfDefault(
    val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns `Any`, so the caller must cast to the type its id stands for. Every branch returns,
     * and any failure inside `scope.resolve` propagates out unchanged. Dependencies are resolved
     * in the order written, so for a given id they are requested top to bottom.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (classId) {
            // Id 0 assembles `HeadsUpUseCase.Start` from eleven resolved collaborators, passed
            // positionally in constructor order. It pulls `EstablishPoiUpdates` and
            // `EstablishOrientationUpdates`, which cases 21 and the final branch also build, so
            // resolving `Start` can trigger both of those constructions as well.
            0 -> {
                val loadSubscribe: RevenueCatUseCase.LoadSubscribe = scope.resolve(RevenueCatUseCase.LoadSubscribe::class, null, null)
                val launchPaywall: RevenueCatUseCase.LaunchPaywall = scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val lockScreenOn: ScreenUseCase.LockScreenOn = scope.resolve(ScreenUseCase.LockScreenOn::class, null, null)
                val applySettings: VoiceGuidanceUseCase.ApplySettings = scope.resolve(VoiceGuidanceUseCase.ApplySettings::class, null, null)
                val clearPoiDetail: PoiDetailUseCase.Clear = scope.resolve(PoiDetailUseCase.Clear::class, null, null)
                val establishPoiUpdates: HeadsUpUseCase.EstablishPoiUpdates = scope.resolve(HeadsUpUseCase.EstablishPoiUpdates::class, null, null)
                val establishOrientationUpdates: HeadsUpUseCase.EstablishOrientationUpdates = scope.resolve(HeadsUpUseCase.EstablishOrientationUpdates::class, null, null)
                val repository: HeadsUpRepository = scope.resolve(HeadsUpRepository::class, null, null)
                val navigation: HeadsUpNavigation = scope.resolve(HeadsUpNavigation::class, null, null)
                return HeadsUpUseCase.Start(loadSubscribe, launchPaywall, logEvent, observePermission, lockScreenOn, applySettings, clearPoiDetail, establishPoiUpdates, establishOrientationUpdates, repository, navigation)
            }
            // The lane guidance repository needs a `ManeuverProgressIndexRepository`, which case 2
            // builds on top of `RouteProgressRepository`. Route progress therefore reaches lane
            // guidance through two levels of resolution.
            1 -> {
                val converter: LaneGuidanceConverter = scope.resolve(LaneGuidanceConverter::class, null, null)
                val repository: ManeuverProgressIndexRepository = scope.resolve(ManeuverProgressIndexRepository::class, null, null)
                return LaneGuidanceRepositoryImpl(converter, repository)
            }
            // The only input here is the route progress repository; the maneuver index is derived
            // from it.
            2 -> {
                val repository: RouteProgressRepository = scope.resolve(RouteProgressRepository::class, null, null)
                return ManeuverProgressIndexRepositoryImpl(repository)
            }
            // Cases 3 and 4 both resolve the same `SettingsStorage` type and wrap it in a
            // different repository, one for the junction view flag and one for the lanes view
            // flag.
            3 -> {
                val storage: SettingsStorage = scope.resolve(SettingsStorage::class, null, null)
                return ShowJunctionViewRepositoryImpl(storage)
            }
            4 -> {
                val storage: SettingsStorage = scope.resolve(SettingsStorage::class, null, null)
                return ShowLanesViewRepositoryImpl(storage)
            }
            // The settings screen's view model receives two store actions, navigation and a
            // combined settings observer. The two store use cases write the flags that cases 3 and
            // 4 expose.
            5 -> {
                val storeShowJunction: GuidanceSettingsUseCase.StoreShowJunction = scope.resolve(GuidanceSettingsUseCase.StoreShowJunction::class, null, null)
                val storeShowLanes: GuidanceSettingsUseCase.StoreShowLanes = scope.resolve(GuidanceSettingsUseCase.StoreShowLanes::class, null, null)
                val navigation: GuidanceSettingsNavigation = scope.resolve(GuidanceSettingsNavigation::class, null, null)
                val observeSettings: GuidanceSettingsUseCase.ObserveGuidanceSettings = scope.resolve(GuidanceSettingsUseCase.ObserveGuidanceSettings::class, null, null)
                return GuidanceSettingViewModel(storeShowJunction, storeShowLanes, navigation, observeSettings)
            }
            // The junction view model gets the junction actions plus the show-junction-view
            // setting observer, so it can react to both the junction data and the user's toggle.
            6 -> {
                val observe: JunctionUseCase.Observe = scope.resolve(JunctionUseCase.Observe::class, null, null)
                val close: JunctionUseCase.Close = scope.resolve(JunctionUseCase.Close::class, null, null)
                val enable: JunctionUseCase.Enable = scope.resolve(JunctionUseCase.Enable::class, null, null)
                val disable: JunctionUseCase.Disable = scope.resolve(JunctionUseCase.Disable::class, null, null)
                val updateMapScheme: JunctionUseCase.UpdateMapScheme = scope.resolve(JunctionUseCase.UpdateMapScheme::class, null, null)
                val observeShowJunctionView: GuidanceSettingsUseCase.ObserveShowJunctionView = scope.resolve(GuidanceSettingsUseCase.ObserveShowJunctionView::class, null, null)
                return JunctionViewModel(observe, close, enable, disable, updateMapScheme, observeShowJunctionView)
            }
            // Unlike the other view model cases, id 7 constructs `LaneGuidanceViewModel` with only
            // a `State` and wires its inputs here instead of passing use cases to the constructor.
            7 -> {
                val observeShowLanesView: GuidanceSettingsUseCase.ObserveShowLanesView = scope.resolve(GuidanceSettingsUseCase.ObserveShowLanesView::class, null, null)
                val observeLaneGuidance: LaneGuidanceUseCase.Observe = scope.resolve(LaneGuidanceUseCase.Observe::class, null, null)
                // The model starts from the default `State`, which stays in place until both
                // observed flows have delivered a value.
                val state = LaneGuidanceViewModel.State()
                val model = LaneGuidanceViewModel(state)
                // Feeds the lanes view setting together with the lane guidance into the view model while it lives
                combine(observeShowLanesView.invoke(Unit), observeLaneGuidance.invoke(Unit)) { showLanesView, laneGuidance ->
                    model.update(showLanesView, laneGuidance)
                }.launchIn(model.viewModelScope)
                // The model is returned before any value arrives. `combine` emits only once each
                // source has emitted at least once, then again on every later emission from either
                // source. Because collection runs in `viewModelScope`, it is cancelled when the
                // view model is cleared, not when the caller drops its reference.
                return model
            }
            // Cases 8, 9 and 10 need nothing from the scope and return a new instance on every
            // call. Cases 17 and 16 consume the types built in 8 and 9.
            8 -> {
                return DistanceCalculator()
            }
            9 -> {
                return OrientationConverter()
            }
            10 -> {
                return OrientationFormat()
            }
            // The dashboard observer combines the location permission stream with both elapsed
            // repositories, which cases 17 and 18 build.
            11 -> {
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val distanceRepository: ElapsedDistanceRepository = scope.resolve(ElapsedDistanceRepository::class, null, null)
                val durationRepository: ElapsedDurationRepository = scope.resolve(ElapsedDurationRepository::class, null, null)
                return DashboardUseCase.ObserveDashboard(observePermission, distanceRepository, durationRepository)
            }
            // Orientation for the dashboard is gated by the same permission observer and reads
            // `OrientationRepository`, which case 16 builds.
            12 -> {
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val repository: OrientationRepository = scope.resolve(OrientationRepository::class, null, null)
                return DashboardUseCase.ObserveOrientation(observePermission, repository)
            }
            // Cases 13 and 14 each wrap a single elapsed repository. The `Stop` use case in case
            // 22 consumes both.
            13 -> {
                val repository: ElapsedDistanceRepository = scope.resolve(ElapsedDistanceRepository::class, null, null)
                return DashboardUseCase.LoadElapsedDistance(repository)
            }
            14 -> {
                val repository: ElapsedDurationRepository = scope.resolve(ElapsedDurationRepository::class, null, null)
                return DashboardUseCase.LoadElapsedDuration(repository)
            }
            // `DashboardUseCase.Start` takes the distance and duration repositories together.
            15 -> {
                val distanceRepository: ElapsedDistanceRepository = scope.resolve(ElapsedDistanceRepository::class, null, null)
                val durationRepository: ElapsedDurationRepository = scope.resolve(ElapsedDurationRepository::class, null, null)
                return DashboardUseCase.Start(distanceRepository, durationRepository)
            }
            // Orientation comes from `LocationResource`, run through `OrientationConverter`. That
            // is the type case 9 constructs with no arguments.
            16 -> {
                val resource: LocationResource = scope.resolve(LocationResource::class, null, null)
                val converter: OrientationConverter = scope.resolve(OrientationConverter::class, null, null)
                return OrientationRepositoryImpl(resource, converter)
            }
            // Elapsed distance draws on location updates, the `DistanceCalculator` from case 8 and
            // `Scopes`.
            17 -> {
                val resource: LocationResource = scope.resolve(LocationResource::class, null, null)
                val calculator: DistanceCalculator = scope.resolve(DistanceCalculator::class, null, null)
                val scopes: Scopes = scope.resolve(Scopes::class, null, null)
                return ElapsedDistanceRepositoryImpl(resource, calculator, scopes)
            }
            // The start time is set to `ZonedDateTime.now()` (system clock and default zone) at
            // the moment this object is built, not when it is first used. Each call to this case
            // yields a fresh repository with its own start, so elapsed duration counts from
            // construction. Any code that holds an earlier instance keeps its earlier start.
            18 -> {
                val repository = ElapsedDurationRepositoryImpl()
                repository.start = ZonedDateTime.now()
                return repository
            }
            19 -> {
                val distanceFormat: DistanceFormat = scope.resolve(DistanceFormat::class, null, null)
                val durationFormat: DurationFormat = scope.resolve(DurationFormat::class, null, null)
                val orientationFormat: OrientationFormat = scope.resolve(OrientationFormat::class, null, null)
                val observeDashboard: DashboardUseCase.ObserveDashboard = scope.resolve(DashboardUseCase.ObserveDashboard::class, null, null)
                val observeOrientation: DashboardUseCase.ObserveOrientation = scope.resolve(DashboardUseCase.ObserveOrientation::class, null, null)
                val start: DashboardUseCase.Start = scope.resolve(DashboardUseCase.Start::class, null, null)
                return DashboardViewModel(distanceFormat, durationFormat, orientationFormat, observeDashboard, observeOrientation, start)
            }
            // Case 20 yields the heads-up orientation observer, gated by location permission and
            // fed by `HeadingRepository`. The final branch consumes it.
            20 -> {
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val repository: HeadingRepository = scope.resolve(HeadingRepository::class, null, null)
                return HeadsUpUseCase.ObserveOrientation(observePermission, repository)
            }
            // POI updates are driven by `ObserveLocationChanges` (case 25) and bounded by
            // `LocationSearchRadius` (case 26). `PoiUseCase.Clear` and `PoiUseCase.Request` are
            // the actions applied on those changes.
            21 -> {
                val observeLocationChanges: HeadsUpUseCase.ObserveLocationChanges = scope.resolve(HeadsUpUseCase.ObserveLocationChanges::class, null, null)
                val clearPoi: PoiUseCase.Clear = scope.resolve(PoiUseCase.Clear::class, null, null)
                val requestPoi: PoiUseCase.Request = scope.resolve(PoiUseCase.Request::class, null, null)
                val searchRadius: HeadsUpUseCase.LocationSearchRadius = scope.resolve(HeadsUpUseCase.LocationSearchRadius::class, null, null)
                return HeadsUpUseCase.EstablishPoiUpdates(observeLocationChanges, clearPoi, requestPoi, searchRadius)
            }
            // `Stop` gathers the teardown pieces: the heads-up repository, screen lock release,
            // POI detail clearing, both elapsed loaders (cases 13 and 14), analytics and the batch
            // map outlook update. `Start` in case 0 takes the matching setup pieces.
            22 -> {
                val repository: HeadsUpRepository = scope.resolve(HeadsUpRepository::class, null, null)
                val releaseLockScreenOn: ScreenUseCase.ReleaseLockScreenOn = scope.resolve(ScreenUseCase.ReleaseLockScreenOn::class, null, null)
                val clearPoiDetail: PoiDetailUseCase.Clear = scope.resolve(PoiDetailUseCase.Clear::class, null, null)
                val loadElapsedDistance: DashboardUseCase.LoadElapsedDistance = scope.resolve(DashboardUseCase.LoadElapsedDistance::class, null, null)
                val loadElapsedDuration: DashboardUseCase.LoadElapsedDuration = scope.resolve(DashboardUseCase.LoadElapsedDuration::class, null, null)
                val logEvent: AnalyticUseCase.LogEvent = scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                val updateBatch: MapOutlookUseCase.UpdateBatch = scope.resolve(MapOutlookUseCase.UpdateBatch::class, null, null)
                return HeadsUpUseCase.Stop(repository, releaseLockScreenOn, clearPoiDetail, loadElapsedDistance, loadElapsedDuration, logEvent, updateBatch)
            }
            // Map settings navigation needs only the heads-up navigation handle, the same type
            // that case 0 receives.
            23 -> {
                val navigation: HeadsUpNavigation = scope.resolve(HeadsUpNavigation::class, null, null)
                return HeadsUpUseCase.OpenMapSettings(navigation)
            }
            24 -> {
                val repository: HeadsUpCenterCoordinateRepository = scope.resolve(HeadsUpCenterCoordinateRepository::class, null, null)
                return HeadsUpUseCase.StoreCenterCoordinate(repository)
            }
            // Location changes are the permission stream paired with
            // `LocationUseCase.SignificantChanges`.
            25 -> {
                val observePermission: LocationPermissionUseCase.Observe = scope.resolve(LocationPermissionUseCase.Observe::class, null, null)
                val significantChanges: LocationUseCase.SignificantChanges = scope.resolve(LocationUseCase.SignificantChanges::class, null, null)
                return HeadsUpUseCase.ObserveLocationChanges(observePermission, significantChanges)
            }
            // The search radius is backed by a long config parameter accessor, not a fixed number.
            26 -> {
                val longParam: ConfigUseCase.LongParam = scope.resolve(ConfigUseCase.LongParam::class, null, null)
                return HeadsUpUseCase.LocationSearchRadius(longParam)
            }
            // Locking the location resolves the heads-up repository, as unlocking in case 28 does,
            // so both act on whatever instance the scope returns for that type.
            27 -> {
                val lock: LocationLockUseCase.Lock = scope.resolve(LocationLockUseCase.Lock::class, null, null)
                val updateBatch: MapOutlookUseCase.UpdateBatch = scope.resolve(MapOutlookUseCase.UpdateBatch::class, null, null)
                val repository: HeadsUpRepository = scope.resolve(HeadsUpRepository::class, null, null)
                return HeadsUpUseCase.LockLocation(lock, updateBatch, repository)
            }
            28 -> {
                val unlock: LocationLockUseCase.Unlock = scope.resolve(LocationLockUseCase.Unlock::class, null, null)
                val repository: HeadsUpRepository = scope.resolve(HeadsUpRepository::class, null, null)
                return HeadsUpUseCase.UnlockLocation(unlock, repository)
            }
            else -> {
                // Every id not matched above, including negatives and anything above 28, falls
                // through to here and builds `EstablishOrientationUpdates`. An unexpected id
                // therefore does not fail; it silently returns this type. The object links the
                // orientation observer (case 20) with map outlook updates and the location lock
                // state.
                val observeOrientation: HeadsUpUseCase.ObserveOrientation = scope.resolve(HeadsUpUseCase.ObserveOrientation::class, null, null)
                val update: MapOutlookUseCase.Update = scope.resolve(MapOutlookUseCase.Update::class, null, null)
                val observeLock: LocationLockUseCase.Observe = scope.resolve(LocationLockUseCase.Observe::class, null, null)
                return HeadsUpUseCase.EstablishOrientationUpdates(observeOrientation, update, observeLock)
            }
        }
    }
}
