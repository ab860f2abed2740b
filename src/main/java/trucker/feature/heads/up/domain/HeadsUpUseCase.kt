/*
 * Runs a heads-up map screen. Start checks the subscription first: a forced one shows the paywall
 * and goes back, and otherwise it sets HereSDKManager.navigationReady, keeps the screen on and
 * launches the POI and orientation pipelines in the caller's scope. The POI pipeline runs from
 * location permission to significant location changes to padded RadarBounds, then clears and
 * requests POIs. The orientation pipeline runs from the lock state to heading to map orientation.
 * Stop logs the session, resets the camera and map outlook and clears navigationReady again. Lock
 * and unlock switch the navigator's camera behaviour while the map is initialised.
 */
package trucker.feature.heads.up.domain

import com.here.sdk.navigation.DynamicCameraBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import com.here.sdk.core.GeoCoordinates
import trucker.common.location.model.Location
import trucker.common.location.model.LocationLock
import trucker.common.maps.model.Orientation
import trucker.feature.heads.up.model.`HeadsUpEvent$Close`
import trucker.feature.heads.up.model.`HeadsUpEvent$Open`
import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.common.permission.model.PermissionResult
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.model.Poi
import trucker.common.poi.domain.PoiUseCase
import trucker.feature.heads.up.dashboard.domain.DashboardUseCase
import trucker.feature.heads.up.data.HeadsUpCenterCoordinateRepositoryImpl
import trucker.feature.heads.up.model.HeadsUpEvent
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/**
 * The sealed class only serves as a namespace: none of the nested classes extend it, and each one
 * implements its own UseCase contract.
 */
sealed class HeadsUpUseCase {

    companion object {

        /**
         * Passed to significantLocationChanges on every subscription. What counts as a significant
         * move is decided inside LocationUseCase.
         */
        private val CHANGE_LOCATION_THRESHOLD = LocationUseCase.SignificantChanges.Threshold(500)
        /**
         * These three categories are sent with every POI request. Every TopCategory entry is also
         * sent alongside them.
         */
        private val POI_KINDS_REQUEST = listOf(
            Poi.Kind.Category.WEIGH_STATION,
            Poi.Kind.Category.TRUCK_STOP,
            Poi.Kind.Category.FUEL_STATION
        )
    }

    class ObserveLocationChanges(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val significantLocationChanges: LocationUseCase.SignificantChanges
    ) : UseCase<Unit, Flow<RadarBounds?>> {

        /**
         * transformLatest cancels the inner location collection each time permission changes, so
         * revoking permission stops location updates at once. In the granted branch, null
         * locations are dropped before the bounds are built.
         */
        override fun invoke(data: Unit): Flow<RadarBounds?> = observePermission().transformLatest { result ->
            if (result) {
                emitAll(significantLocationChanges(CHANGE_LOCATION_THRESHOLD).filterNotNull().map { it.radarRect }.map {
                    // Only the vertical edges are widened, by one unit each. For example, a rect
                    // with bottom 10 and top 20 becomes bottom 9 and top 21, while left and right
                    // stay the same.
                    RadarBounds(
                        left = it.left,
                        bottom = it.bottom - 1,
                        right = it.right,
                        top = it.top + 1
                    )
                })
            } else {
                val coordinate: GeoCoordinates? = null // Navigation has no toggleCoordinate here
                if (coordinate != null) {
                    val trafficRadar = Location(
                        Coordinate.fromDoubles(
                            coordinate.latitude,
                            coordinate.longitude
                        )
                    )
                    val radarRect = trafficRadar.radarRect
                    emit(
                        RadarBounds(
                            left = radarRect.left,
                            bottom = radarRect.bottom - 1,
                            right = radarRect.right,
                            top = radarRect.top + 1
                        )
                    )
                }
            }
        }
    }

    class ObserveOrientation(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val repository: HeadingRepository
    ) : UseCase<Unit, Flow<Float?>> {

        /**
         * While permission is missing this emits a single null, which EstablishOrientationUpdates
         * turns into north. transformLatest stops the heading collection when permission flips.
         */
        override fun invoke(data: Unit): Flow<Float?> = observePermission().transformLatest { result ->
            if (result)
                emitAll(repository.headingFlow)
            else
                emit(null)
        }
    }

    class EstablishPoiUpdates(
        private val observeLocationChanges: ObserveLocationChanges,
        private val clear: PoiUseCase.Clear,
        private val requestPoi: PoiUseCase.Request,
        private val locationSearchRadius: LocationSearchRadius
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Collection lasts until the scope is cancelled. Each non-null bounds clears the old POIs
         * before requesting new ones, so results from a previous area do not pile up. A null
         * bounds only clears.
         */
        override fun invoke(coroutineScope: CoroutineScope, data: Unit) {
            coroutineScope.launch {
                observeLocationChanges().collect { bounds ->
                    if (bounds != null) {
                        clear()
                        // locationSearchRadius() is read again on every request, so a changed
                        // remote config value takes effect at the next significant location
                        // change.
                        requestPoi(
                            PoiUseCase.RequestData(
                                center = bounds.center,
                                categories = POI_KINDS_REQUEST,
                                distanceInMeters = locationSearchRadius(),
                                topLevelCategories = Poi.Kind.TopCategory.entries
                            )
                        )
                    } else {
                        clear()
                    }
                }
            }
        }
    }

    class EstablishOrientationUpdates(
        private val observeOrientation: ObserveOrientation,
        private val updateMapOutlook: MapOutlookUseCase.Update,
        private val observeLock: LocationLockUseCase.Observe
    ) : CoroutineScopeUseCase<Unit> {

        override fun invoke(coroutineScope: CoroutineScope, data: Unit) {
            // flatMapLatest cancels the heading stream while the location is LOCKED and emits
            // nothing. The map orientation is therefore left alone until the lock is released, at
            // which point observeOrientation is subscribed again.
            observeLock().flatMapLatest { isLocked ->
                if (isLocked == LocationLock.LOCKED)
                    emptyFlow()
                else
                    observeOrientation()
            }.onEach { bearing ->
                updateMapOutlook.invoke(
                    UpdateMapOutlookKind.SetOrientation(bearing?.let { Orientation(it.toDouble()) } ?: Orientation.NORTH)
                )
            }.launchIn(coroutineScope)
        }
    }

    class LocationSearchRadius(private val param: ConfigUseCase.LongParam) : UseCase<Unit, Int> {

        /**
         * The value is read as a Long from remote config and narrowed to Int with toInt().
         */
        override fun invoke(data: Unit): Int =
            param.remoteConfig.getLong("FOLLOWME_POI_DISTANCE").toInt()
    }

    class OpenMapSettings(
        private val navigation: HeadsUpNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(data: Unit) {
            navigation.mapSettingsNavigation()
        }
    }

    class StoreCenterCoordinate (
        val repository : HeadsUpCenterCoordinateRepository
    ) : UseCase <Coordinate, Unit>{
        override fun invoke(data: Coordinate) {
            (repository as HeadsUpCenterCoordinateRepositoryImpl).values.value = data
        }
    }
    class LockLocation(
        private val lockLocation: LocationLockUseCase.Lock,
        private val updateBatchMapOutlook: MapOutlookUseCase.UpdateBatch,
        private val repository: HeadsUpRepository
    ) {

        /**
         * Lock comes first, then tilt and zoom are applied together as one batch. The dynamic
         * camera is set only when map init has finished, and the assignment is skipped if
         * visualNavigator is null.
         */
        suspend operator fun invoke() {
            lockLocation()
            updateBatchMapOutlook(
                setOf(
                    UpdateMapOutlookKind.SetTilt(Tilt.GUIDANCE),
                    UpdateMapOutlookKind.SetZoomLevel(ZoomLevel.GUIDANCE)
                )
            )
            if (HereSDKManager.isMapInitFinished())
                HereSDKManager.visualNavigator?.cameraBehavior =
                    DynamicCameraBehavior()
        }
    }


    class UnlockLocation(
        private val unlockLocation: LocationLockUseCase.Unlock,
        private val repository: HeadsUpRepository
    ) {

        /**
         * Clearing cameraBehavior to null stops the navigator from steering the camera. The step
         * is skipped before map init finishes.
         */
        suspend operator fun invoke() {
            unlockLocation(Unit)
            if (HereSDKManager.isMapInitFinished())
                HereSDKManager.visualNavigator?.cameraBehavior =
                    null
        }
    }

    class Stop(
        private val repository: HeadsUpRepository,
        private val releaseScreenLock: ScreenUseCase.ReleaseLockScreenOn,
        private val clearPoiDetail: PoiDetailUseCase.Clear,
        private val loadElapsedDistance: DashboardUseCase.LoadElapsedDistance,
        private val loadElapsedDuration: DashboardUseCase.LoadElapsedDuration,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val updateBatchMapOutlook: MapOutlookUseCase.UpdateBatch) : UseCase<Unit, Unit>
    {

        /**
         * The close event is logged before any teardown, using the elapsed distance as an Int and
         * the elapsed duration as a Long.
         */
        override fun invoke(data: Unit) {
            logAnalyticEvent(
                `HeadsUpEvent$Close`(
                    (loadElapsedDistance(Unit) as Number).toInt(),
                    (loadElapsedDuration(Unit) as Number).toLong()
                )
            )
            releaseScreenLock()
            clearPoiDetail()
            if (HereSDKManager.isMapInitFinished()){
                HereSDKManager.visualNavigator?.cameraBehavior =
                    null
            }
                // The outlook reset runs whether or not the map has finished initialising. It sets
                // tilt, zoom and north orientation in one batch.
                updateBatchMapOutlook(
                    setOf(
                        UpdateMapOutlookKind.SetTilt(Tilt.UPRIGHT),
                        UpdateMapOutlookKind.SetZoomLevel(ZoomLevel.USA_ZOOM),
                        UpdateMapOutlookKind.OrientToNorth)
                )
            // This undoes the true written by Start. Start and Stop are the only places in this
            // class that write it.
            HereSDKManager.navigationReady.value = false
        }
    }

    class Start(
        private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
        private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val observePermission: LocationPermissionUseCase.Observe,
        private val lockScreenOn: ScreenUseCase.LockScreenOn,
        private val applyVoiceSettings: VoiceGuidanceUseCase.ApplySettings,
        private val clearPoiDetail: PoiDetailUseCase.Clear,
        private val establishPoiUpdates: EstablishPoiUpdates,
        private val establishOrientationUpdates: EstablishOrientationUpdates,
        private val repository : HeadsUpRepository,
        private val navigation: HeadsUpNavigation
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Only one of the two branches runs per call. In the forced case no analytics, screen lock
         * or update pipelines are started.
         */
        override fun invoke(coroutineScope: CoroutineScope, data: Unit) {

            // A forced subscription shows the paywall and leaves the screen afterwards
            if (loadSubscribe() == Subscribe.FORCE)
                // goBack runs only after launchPaywall returns, because both run in the same
                // coroutine.
                coroutineScope.launch {
                    launchPaywall()
                    navigation.goBack()
                }
            else
                {
                    logAnalyticEvent(`HeadsUpEvent$Open`.INSTANCE)
                    // This is set before the pipelines start, and it stays true until Stop runs.
                    HereSDKManager.navigationReady.value = true
                    // filter plus take(1) applies the voice settings once, on the first granted
                    // permission value, and then ends the collection. If permission is never
                    // granted, the settings are never applied.
                    observePermission()
                        .filter { it }
                        .take(1)
                        .onEach {
                           applyVoiceSettings()
                        }
                        .launchIn(coroutineScope)
                    lockScreenOn()
                    clearPoiDetail()

                    // Both pipelines run in the caller's scope, so cancelling that scope stops POI
                    // and orientation updates together. Each call only launches its pipeline and
                    // returns without waiting.
                    establishPoiUpdates(coroutineScope, Unit)
                    establishOrientationUpdates(coroutineScope, Unit)
                }
        }
    }
}
