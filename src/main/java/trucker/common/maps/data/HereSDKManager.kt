/*
 * Keeps the HERE SDK engine, its navigation and routing objects, and the app's location feed in
 * one process-wide object. When the object first loads, its init block waits until fine or coarse
 * location is granted and then for an emission on initHereSdk. initSharedInstance makes that
 * emission once the native engine and every engine value exist, and startLocationEngine then runs.
 * Locations reach the shared locations flow from the HERE listener, or from the fused provider
 * while locationEngineStatus holds an abnormal status. The nullable engine fields, the flows and
 * fusedFallbackActive are shared mutable state that other code reads directly.
 */
package trucker.common.maps.data

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import android.location.Location as AndroidLocation
import android.os.Build
import android.os.Looper
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener as GmsLocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.location.LocationEngine
import com.here.sdk.location.LocationEngineStatus
import com.here.sdk.location.LocationListener as HereLocationListener
import com.here.sdk.location.LocationStatusListener
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.PersistentMapStatus
import com.here.sdk.mapview.IconProvider
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.navigation.ManeuverNotificationOptions
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.VisualNavigator
import com.here.sdk.prefetcher.RoutePrefetcher
import com.here.sdk.routing.OfflineRoutingEngine
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.trafficawarenavigation.DynamicRoutingEngine
import com.here.sdk.trafficawarenavigation.DynamicRoutingEngineOptions
import com.here.time.Duration
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.tasks.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.MapOutlook
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.domain.SecretsProvider
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.logging.logD
import trucker.library.logging.logE
import trucker.library.logging.logFirebase

object HereSDKManager : KoinComponent {

    /**
     * Paired with the 1000 ms minimum interval set in startFusedUpdates, fused updates are
     * requested every 10 s but may arrive as often as once per second.
     */
    private const val FUSED_INTERVAL_MS: Long = 10_000L
    private const val KEY_HERE_SDK_LOG_SET_LOCATION_ERROR = "LOG_SET_LOCATION_ERROR"
    private const val KEY_HERE_SDK_HANDLE_LOW_MEMORY = "HERE_SDK_HANDLE_LOW_MEMORY"
    private const val KEY_HERE_SDK_DYNAMIC_MEMORY_OPTIONS = "HERE_SDK_DYNAMIC_MEMORY_OPTIONS"
    private const val KEY_HERE_SDK_LANE_RECOMMENDATION = "LANE_RECOMMENDATION_ENABLED"
    private const val FUSED_PRIORITY: Int = Priority.PRIORITY_HIGH_ACCURACY
    /**
     * Built once; initHereValues passes this same object to the only DynamicRoutingEngine it
     * creates, so changing these values affects every later dynamic routing setup.
     */
    private val dynamicRoutingOptions = DynamicRoutingEngineOptions().apply {
        minTimeDifference = Duration.ofSeconds(1)
        minTimeDifferencePercentage = 0.1
        pollInterval = Duration.ofMinutes(5)
    }

    private val secretsProvider: SecretsProvider by inject()
    val fusedLocationClient: FusedLocationProviderClient by inject()
    private val observePermissionUpdates: PermissionUseCase.ObserveUpdates by inject()

    private val activityQueue: ActivityQueue by inject()

    /**
     * With replay 1 and DROP_OLDEST, emit never suspends, and the init chain still receives an
     * emission made before it subscribed.
     */
    val initHereSdk = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val remoteConfig: RemoteConfigRepository by inject()

    /**
     * Each flag is read from remote config on first access only, so a config change during the
     * process lifetime is not seen.
     */
    val logSetLocationError by lazy {
        remoteConfig.getBoolean(KEY_HERE_SDK_LOG_SET_LOCATION_ERROR)
    }
    private val handleLowMemory by lazy {
        remoteConfig.getBoolean(KEY_HERE_SDK_HANDLE_LOW_MEMORY)
    }
    private val dynamicMemoryOptions by lazy {
        remoteConfig.getBoolean(KEY_HERE_SDK_DYNAMIC_MEMORY_OPTIONS)
    }
    private val laneRecommendation by lazy {
        remoteConfig.getBoolean(KEY_HERE_SDK_LANE_RECOMMENDATION)
    }

    /**
     * These engine fields stay null until initHereValues fills them, and it replaces none that are
     * already set, so callers must handle null before init.
     */
    @JvmField var indicator: LocationIndicator? = null

    @JvmField var locationEngine: LocationEngine? = null
    @JvmField var navigator: Navigator? = null
    @JvmField var visualNavigator: VisualNavigator? = null
    @JvmField var routingEngine: RoutingEngine? = null
    @JvmField var offlineRoutingEngine: OfflineRoutingEngine? = null
    @JvmField var dynamicRoutingEngine: DynamicRoutingEngine? = null
    @JvmField var iconProvider: IconProvider? = null

    @JvmField val mapInit = MutableStateFlow(MapInit.START)

    @JvmField val outlookValues = MutableStateFlow(MapOutlook.DEFAULT)

    val guidanceActive = MutableStateFlow(false)

    val forceSubscribe = MutableStateFlow(false)

    /**
     * This flag records whether the health job has turned on the fused fallback. It is a plain var
     * written from the health job's collector.
     */
    var fusedFallbackActive = false

    val navigationReady = MutableStateFlow(false)

    val locationEngineStatus = MutableStateFlow(LocationEngineStatus.OK)
    val routePrefetcher = MutableStateFlow<RoutePrefetcher?>(null)
    val mapDownloader = MutableStateFlow<MapDownloader?>(null)
    val mapUpdater = MutableStateFlow<MapUpdater?>(null)
    @JvmField val locations = MutableStateFlow<Location?>(null)
    var locationJob: Job = Job()

    /**
     * Converts each fused fix to a HERE Location, so consumers of locations get one type whatever
     * the source.
     */
    val gmsLocationListener = GmsLocationListener { location ->
        locations.value = location.convert()
    }
    val hereLocationListener = HereLocationListener { location ->
        locations.value = location
    }

    var currentLocationStatusListener: LocationStatusListener? = null

    /**
     * Any status outside this set turns on the fused fallback. ENGINE_STOPPED counts as normal, so
     * a stopped engine alone does not start it.
     */
    val normalEngineStatuses =
        setOf(
            LocationEngineStatus.OK,
            LocationEngineStatus.ENGINE_STARTED,
            LocationEngineStatus.ALREADY_STARTED,
            LocationEngineStatus.ENGINE_STOPPED,
        )

    var engineHealthJob: Job? = null

    @JvmStatic val isMapInitFinished: Boolean
        get() = mapInit.value == MapInit.FINISH

    /** The same check in the call form the app's Kotlin files write, HereSDKManager.isMapInitFinished(). */
    @JvmName("isMapInitFinishedNow")
    fun isMapInitFinished(): Boolean = isMapInitFinished

    /**
     * Because of take(1), permission changes after the first grant are ignored. Each later
     * initHereSdk emission still reruns startLocationEngine, and each run restarts the mapInit
     * logging.
     */
    init {
        // Waits for the first location permission grant, then follows SDK and map initialization
        // The permission is checked now and again on every permission update signal.
        observePermissionUpdates()
            .onStart { emit(Unit) }
            .filter { checkLocationGranted() }
            .take(1)
            .flatMapLatest { initHereSdk }
            .onEach { startLocationEngine() }
            .flatMapLatest { mapInit }
            .onEach { init -> logD("HereSDKManager: map init = $init") }
            .launchIn(ApplicationScope)
    }

    /**
     * The default argument is evaluated at each call as the last vertex of the navigator's current
     * route. For a route with vertices A, B, C, the destination is C. The method returns null when
     * there is no navigator, no route or no vertices.
     */
    @JvmStatic @JvmOverloads
    fun calculateRemainingDistanceInMeters(
        destination: GeoCoordinates? = navigator?.route?.geometry?.vertices?.lastOrNull(),
    ): Int? {
        if (destination != null) {
            return navigator?.calculateRemainingDistanceInMeters(destination)
        }
        return null
    }

    /**
     * Changes are applied only after map init has finished: the options are read, changed by block
     * and then assigned back through the setter. Otherwise the change is logged and dropped.
     */
    fun updateManeuverNotificationOptions(block: (ManeuverNotificationOptions) -> Unit) {
        if (isMapInitFinished) {
            val currentNavigator = navigator
            if (currentNavigator == null) {
                logE("Maneuver notification options update dropped: navigator is null")
                return
            }
            val options = currentNavigator.maneuverNotificationOptions
            block(options)
            currentNavigator.maneuverNotificationOptions = options
            return
        }
        logE("Maneuver notification options update dropped: map not initialized")
    }

    /** Fine or coarse location counts as granted. */
    suspend fun checkLocationGranted(): Boolean {
        val context = activityQueue.getAppContext()
        return listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    suspend fun initSharedInstance(): Boolean {
        // The native engine is built only while no shared instance exists. Later calls go straight
        // to creating any missing values and then emit again.
        if (SDKNativeEngine.getSharedInstance() == null) {
            val activityContext = activityQueue.getAppContext()
            // With no secrets after a failed fetch the engine can't be built.
            if ((secretsProvider as SecretsProviderImpl).awaitSecrets() == null) return false
            // awaitSecrets has already returned a non-null value at this point, so the first
            // non-null value on the secrets flow is expected without a long wait.
            val here = secretsProvider.secrets
                .filterNotNull()
                .first()
                .here
            val memoryOptions = HereMemoryOptions(dynamicMemoryOptions)
            try {
                val accessKeyId = here.accessKeyId
                val accessKeySecret = here.accessKeySecret
                // With a blank key id or secret, no engine is built. The failure is reported with
                // only blank flags, never the values, and false is returned.
                if (accessKeyId.isBlank() || accessKeySecret.isBlank()) {
                    logFirebase(
                        null,
                        IllegalStateException(
                            "HERE credentials blank (idBlank=${accessKeyId.isBlank()}, " +
                                "secretBlank=${accessKeySecret.isBlank()})"
                        ),
                    )
                    return false
                }
                val authenticationMode = AuthenticationMode.withKeySecret(
                    accessKeyId,
                    accessKeySecret
                )
                val options = SDKOptions(authenticationMode)
                options.billingTag = "android"
                memoryOptions.applyMemoryOptions(activityContext, options)
                // makeSharedInstance can throw InstantiationErrorException, which is caught below,
                // and the method then returns false.
                SDKNativeEngine.makeSharedInstance(activityContext, options)
            } catch (e: InstantiationErrorException) {
                recordPrefetchError("SDKNativeEngine.makeSharedInstance failed", e)
                return false
            }
        }

        // This re-reads the shared instance, so an engine made earlier and one made just above
        // follow the same path.
        val here = SDKNativeEngine.getSharedInstance() ?: return false

        try {
            // If one constructor throws, the values created before it stay set, and the next call
            // creates only the ones still null.
            initHereValues()
        } catch (e: InstantiationErrorException) {
            recordPrefetchError("initHereValues failed", e)
            return false
        }

        // The downloader and updater are delivered through callbacks, so right after this method
        // returns they may still be null.
        mapDownloader.value ?: run {
            MapDownloader.fromEngineAsync(here) {
                mapDownloader.value = it
            }
        }

        mapUpdater.value ?: run {
            MapUpdater.fromEngineAsync(here) {
                mapUpdater.value = it
            }
        }

        // Unlike the downloader and updater, the prefetcher is constructed synchronously and
        // stored at once.
        routePrefetcher.value ?: run {
            routePrefetcher.value = RoutePrefetcher(here)
        }

        // The emission comes only after the engine values exist, so startLocationEngine, triggered
        // through the init chain, finds locationEngine set.
        initHereSdk.emit(Unit)
        return true
    }

    suspend fun initializeSdk(): Boolean {
        val initialized = initSharedInstance()
        if (initialized) {
            // The health check runs only if the downloader is already set, so a callback that has
            // not fired yet means no check on this run. A status other than OK is reported, and a
            // repair is started whose result is only logged.
            mapDownloader.value?.let { downloader ->
                val status = downloader.initialPersistentMapStatus
                if (status != PersistentMapStatus.OK) {
                    logFirebase(
                        null,
                        IllegalStateException("PersistentMap unhealthy at startup: $status, attempting repair"),
                    )
                    downloader.repairPersistentMap { repairError ->
                        logD("PersistentMap repair result: $repairError")
                    }
                }
            }
        }
        return initialized
    }

    /**
     * Each value is created only while its field is null, so repeated calls keep existing
     * instances. The constructors can throw InstantiationErrorException, which initSharedInstance
     * catches.
     */
    private fun initHereValues() {

        if (navigator == null) {
            navigator = Navigator()
        }

        if (visualNavigator == null) {
            visualNavigator = VisualNavigator()
        }

        if (indicator == null) {
            indicator = LocationIndicator()
        }

        if (locationEngine == null) {
            locationEngine = LocationEngine()
        }

        if (routingEngine == null) {
            routingEngine = RoutingEngine()
        }

        if (offlineRoutingEngine == null) {
            offlineRoutingEngine = OfflineRoutingEngine()
        }

        if (dynamicRoutingEngine == null) {
            dynamicRoutingEngine = DynamicRoutingEngine(dynamicRoutingOptions)
        }
    }

    /**
     * Feeds locations from the HERE engine; while the engine reports an abnormal status the fused
     * provider stands in, and it is stopped again once the engine is back to normal.
     */
    private fun startLocationEngine() {
        val engine = locationEngine ?: return
        // Registration happens only once, guarded by currentLocationStatusListener, so reruns from
        // repeated initHereSdk emissions add no duplicate listeners.
        if (currentLocationStatusListener == null) {
            val statusListener = HereSDKManagerLocationStatusListener(System.currentTimeMillis())
            currentLocationStatusListener = statusListener
            engine.addLocationStatusListener(statusListener)
            engine.addLocationListener(hereLocationListener)
        }
        // Cancelling the previous job keeps a single collector in charge of switching the fallback
        // on and off.
        engineHealthJob?.cancel()
        // Statuses map to normal or abnormal, and distinctUntilChanged reacts only to a change
        // between the two. For example, OK followed by ENGINE_STARTED gives true, true and does
        // nothing.
        engineHealthJob = locationEngineStatus
            .map { it in normalEngineStatuses }
            .distinctUntilChanged()
            .onEach { normal ->
                if (!normal && !fusedFallbackActive) {
                    logD("HereSDKManager: starting the fused fallback")
                    runCatching { startFusedUpdates() }.onFailure { logE(it) }
                    fusedFallbackActive = true
                } else if (normal && fusedFallbackActive) {
                    fusedLocationClient.removeLocationUpdates(gmsLocationListener)
                    fusedFallbackActive = false
                }
            }
            .launchIn(ApplicationScope)
        // start is called on every run, including reruns, even when the listeners were added
        // earlier.
        engine.start(LocationAccuracy.NAVIGATION)
    }

    /**
     * Purging is skipped while guidance is active. Otherwise it happens only when the remote flag
     * is on, and an UnsatisfiedLinkError from the native call is logged rather than thrown.
     */
    fun handleLowMemory() {
        if (guidanceActive.value) {
            logD("HereSDKManager: handleLowMemory skipped because guidance is active")
            return
        }
        logD("HereSDKManager: handleLowMemory purgeMemoryCaches = $handleLowMemory")
        if (handleLowMemory) {
            try {
                SDKNativeEngine.getSharedInstance()
                    ?.purgeMemoryCaches(SDKNativeEngine.PurgeMemoryStrategy.FULL)
            } catch (e: UnsatisfiedLinkError) {
                logE("HereSDKManager: handleLowMemory purgeMemoryCaches failed")
            }
        }
    }

    /**
     * Removing the listener first keeps repeated calls from registering it twice. Callbacks are
     * delivered on the main looper.
     */
    @SuppressLint("MissingPermission")
    fun startFusedUpdates() {
        fusedLocationClient.run {
            removeLocationUpdates(gmsLocationListener)
            LocationRequest.Builder(FUSED_PRIORITY, FUSED_INTERVAL_MS)
                .setMinUpdateIntervalMillis(1000)
                .build()
                .also {
                    requestLocationUpdates(it, gmsLocationListener, Looper.getMainLooper())
                }
        }
    }

    private fun isHereLocationServiceAvailable() =
        locationEngine?.isStarted == true

    /**
     * The HERE last known location is used only after map init has finished and the HERE engine is
     * started. In every other case, and when HERE has no fix, the cached fused location is used.
     */
    suspend fun loadLastKnownLocation(): Location? =
        if (!(isMapInitFinished && isHereLocationServiceAvailable())) {
            loadFusedLocation()
        } else {
            locationEngine?.lastKnownLocation ?: loadFusedLocation()
        }

    /**
     * Returns null without location permission or when the request fails. A cached fix up to 10 s
     * old may be returned, and timeoutMs bounds the request. CancellationException is rethrown so
     * coroutine cancellation still propagates. A non-null result is also published to locations.
     */
    @SuppressLint("MissingPermission")
    suspend fun requestFreshLocation(
        timeoutMs: Long,
    ): Location? {
        if (!checkLocationGranted()) {
            return null
        }

        return runCatching {
            fusedLocationClient
                .getCurrentLocation(
                    CurrentLocationRequest.Builder()
                        .setMaxUpdateAgeMillis(10_000L)
                        .setPriority(FUSED_PRIORITY)
                        .setDurationMillis(timeoutMs)
                        .build(),
                    null,
                )
                .await()
        }.getOrElse { cause ->
            if (cause is CancellationException) throw cause
            recordPrefetchError("getCurrentLocation failed", cause)
            null
        }
            ?.convert()
            ?.also { value ->
                locations.value = value
            }
    }

    /**
     * Returns null without permission or on failure. Cancellation is rethrown, and the provider
     * itself may also return a null last location.
     */
    @SuppressLint("MissingPermission")
    suspend fun loadLastLocation(): AndroidLocation? {
        if (!checkLocationGranted()) {
            return null
        }

        return runCatching {
            fusedLocationClient.lastLocation.await()
        }.getOrElse { cause ->
            if (cause is CancellationException) throw cause
            recordPrefetchError("fusedLocationClient.lastLocation failed", cause)
            null
        }
    }

    /**
     * This returns the fused cached fix converted to a HERE Location, or null with a log line when
     * there is none.
     */
    suspend fun loadFusedLocation(): Location? {
        val fallbackLocation = loadLastLocation()
        val convertedLocation = fallbackLocation?.convert()
        if (convertedLocation == null) {
            logD("HereSDKManager: loadFusedLocation: no cached location")
        }
        return convertedLocation
    }

    /**
     * For each mapInit value, emission waits until stateFlow has a subscriber. collectLatest
     * re-emits on every change to a positive count, and distinctUntilChanged drops the repeats.
     * Example: START with no subscribers does nothing; a count of 1 runs block(START); a count of
     * 2 is dropped. block runs again only after mapInit changes. The collection runs in
     * ApplicationScope and is never cancelled.
     */
    @JvmStatic
    fun <T> observeWhileSubscribed(
        stateFlow: MutableStateFlow<T>,
        block: suspend (MapInit) -> Unit,
    ) {
        mapInit
            .transformLatest {
                stateFlow.subscriptionCount.collectLatest { count ->
                    when {
                        count > 0 -> {
                            emit(it)
                        }
                    }
                }
            }
            .distinctUntilChanged()
            .onEach(block)
            .launchIn(ApplicationScope)
    }

    /**
     * Time is always copied. Bearing, speed and accuracies are copied only when the Android fix
     * reports them, and the three accuracy extras need API 26, so fields left unset keep the HERE
     * Location defaults.
     */
    private fun Location.finishTimeStamp(
        android: AndroidLocation,
    ) {
        time = Date(android.time)

        if (android.hasBearing()) {
            bearingInDegrees = android.bearing.toDouble()
        }

        if (android.hasSpeed()) {
            speedInMetersPerSecond = android.speed.toDouble()
        }

        if (android.hasAccuracy()) {
            horizontalAccuracyInMeters = android.accuracy.toDouble()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (android.hasBearingAccuracy()) {
                bearingAccuracyInDegrees =
                    android.bearingAccuracyDegrees.toDouble()
            }

            if (android.hasVerticalAccuracy()) {
                verticalAccuracyInMeters =
                    android.verticalAccuracyMeters.toDouble()
            }

            if (android.hasSpeedAccuracy()) {
                speedAccuracyInMetersPerSecond =
                    android.speedAccuracyMetersPerSecond.toDouble()
            }
        }
    }

    /**
     * Altitude is included only when the fix has one. Every Float field is widened to Double by
     * finishTimeStamp.
     */
    fun AndroidLocation.convert(): Location =
        if (hasAltitude()) {
            Location(
                GeoCoordinates(
                    latitude,
                    longitude,
                    altitude,
                )
            )
        } else {
            Location(
                GeoCoordinates(
                    latitude,
                    longitude,
                )
            )
        }.apply {
            finishTimeStamp(this@convert)
        }

    /**
     * Any failure passed here is reported as an IllegalStateException carrying the message, with
     * the original throwable as its cause.
     */
    private fun recordPrefetchError(message: String, cause: Throwable) {
        logFirebase(null, IllegalStateException(message, cause))
    }
}
