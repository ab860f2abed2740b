/*
 * Builds routing-engine options from a route request, runs the calculation and turns the outcome
 * into progress states. Truck or car transport, hazardous goods and avoidances are chosen from the
 * request and its fallback. Results written to progress feed an internal loop: every Error emitted
 * there is retried with the next fallback until none is left or the error is terminal, and then a
 * report is stored. The mutable fields latestError, fallbacks and attempts are shared across
 * calculations and only grow here. calculateOnce is a separate one-shot path that writes to
 * calculate and never enters the fallback loop.
 */
package trucker.feature.route.calculation.data

import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.routing.AvoidanceOptions
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.OptimizationMode
import com.here.sdk.routing.RoadFeatures
import com.here.sdk.routing.Route
import com.here.sdk.routing.RouteOptions
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.RoutingOptions
import com.here.sdk.routing.Waypoint
import com.here.sdk.routing.ZoneCategory
import com.here.sdk.transport.HazardousMaterial
import com.here.sdk.transport.TransportMode
import com.here.sdk.transport.TransportSpecification
import com.here.sdk.transport.TruckCategory
import com.here.sdk.transport.VehicleSpecification
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.data.RouteConverter
import trucker.common.route.model.Routing
import trucker.feature.route.calculation.domain.RouteCalculationErrorReportRepository
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.CalculationAttempt
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationProgress.Done
import trucker.feature.route.calculation.model.RouteCalculationProgress.Error
import trucker.feature.route.calculation.model.RouteCalculationProgress.Loading
import trucker.feature.route.calculation.model.RouteCalculationProgress.None
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.calculation.model.RouteReportProgress
import trucker.feature.route.settings.model.RouteType
import trucker.feature.truckspec.data.AvoidRoutingConverter
import trucker.feature.truckspec.data.TruckSpecRoutingConverter
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.data.getUserId

internal class RouteCalculationRepositoryImpl(
    private val routeErrorReportRepository: RouteCalculationErrorReportRepository,
    private val coordinateConverter: CoordinateConverter,
    private val truckSpecConverter: TruckSpecRoutingConverter,
    private val avoidRoutingConverter: AvoidRoutingConverter,
    private val routeConverter: RouteConverter,
    private val routeErrorConverter: RouteErrorConverter,
    private val logger: FirebaseAnalyticLogger,
    repository: RemoteConfigRepository,
) : RouteCalculationRepository {

    /**
     * Errors set here start the fallback loop through the collector in init.
     */
    val progress = MutableStateFlow<RouteCalculationProgress>(None)
    /**
     * The fallback collector does not watch this flow, so an Error written here is never retried.
     */
    val calculate = MutableStateFlow<RouteCalculationProgress>(None)
    /**
     * Cleared at the start of each calculation and set only by storeTerminalReport.
     */
    val reportProgress = MutableStateFlow<RouteReportProgress>(RouteReportProgress.None)
    /**
     * Written by the fallback collector and by the missing-engine branch, and read by
     * tryStoreReport.
     */
    var latestError: RouteCalculationProgress.Error? = null
    /**
     * Each recalculate appends the fallback it is about to try, so the list records the chain in
     * order. For example, [NONE, NO_INTERNET] after one retry. A snapshot of it goes into each
     * report.
     */
    var fallbacks: List<ErrorFallback> = listOf(ErrorFallback.NONE)
    /**
     * One entry is added each time representative runs, and nothing here removes entries.
     */
    var attempts: List<CalculationAttempt> = emptyList()

    /**
     * The collector lives in ApplicationScope. Because progress is a StateFlow, an Error equal to
     * the current value is not emitted again and so is not retried twice.
     */
    init {
        progress
            .filterIsInstance<RouteCalculationProgress.Error>()
            .onEach(::tryRecalculateWithFallback)
            .launchIn(ApplicationScope)
    }

    /**
     * When the map is not ready, this sets None and returns without reaching the engine, which
     * also ends any fallback chain in progress.
     */
    fun calculation(request: RouteCalculationRequest) {
        if (!HereSDKManager.isMapInitFinished) {
            progress.value = None
            return
        }

        val fallback = request.errorFallback
        progress.value = Loading(fallback)
        reportProgress.value = RouteReportProgress.None
        // The result goes into progress, so an Error re-enters tryRecalculateWithFallback, while
        // Done ends the chain.
        val callback = CalculateRouteCallback { error, routes ->
            val result = calculationProgress(
                requestError = error,
                routes = routes.orEmpty(),
                selection = request,
                fallback = fallback,
            )
            logErrorResult(result, error, "calculate")
            progress.value = result
        }
        val routingEngine = HereSDKManager.routingEngine
        // A missing engine becomes an Error without calling the SDK. A report is stored only when
        // the error cannot be recalculated.
        if (routingEngine == null) {
            // Krytyczny stan - Nie jest to błąd routingu a błąd aplikacji
            val error = Error(ErrorKind.OTHER, "RoutingEngine unavailable", request.copy(errorFallback = fallback))
            // latestError must be set before tryStoreReport, which reads it.
            latestError = error
            progress.value = error
            tryStoreReport(error.cannotBeRecalculated())
            return
        }
        calculateRouteTask(request, routingEngine, fallback, callback)
    }

    /**
     * Builds the options and starts the engine call. The callback fires later, and the returned
     * handle belongs to the caller. alternatives counts the main route, so the default of 3 asks
     * the engine for 2 alternatives.
     */
    fun calculateRouteTask(
        request: RouteCalculationRequest,
        routingEngine: RoutingEngine,
        fallback: ErrorFallback,
        callback: CalculateRouteCallback,
        alternatives: Int = 3,
    ): TaskHandle {
        // This copy makes every later read of errorFallback see the passed fallback rather than
        // the request's own value.
        val request = request.copy(errorFallback = fallback)
        val waypoints = request.waypoints.map { Waypoint(CoordinateConverter.toExternal(it.coordinate)) }
        val routingOptions = RoutingOptions()
        val routeOptions = RouteOptions()
        routeOptions.alternatives = alternatives - 1
        // The departure time is taken anew on every call, including each fallback retry.
        routeOptions.departureTime = Date()
        val routeType = request.routeType
        val avoid = request.avoid
        val fallback = request.errorFallback
        routeOptions.optimizationMode = when (routeType) {
            RouteType.FASTEST -> OptimizationMode.FASTEST
            RouteType.SHORTEST -> OptimizationMode.SHORTEST
        }
        // A null speed limit leaves the cap unset.
        routeOptions.speedCapInMetersPerSecond = request.speedLimit?.value
        routeOptions.enableRouteHandle = true
        routingOptions.routeOptions = routeOptions
        // Truck routing is used unless the fallback is ROUTE_FOR_CARS or the dev setting forces
        // cars. The car branch sets neither a vehicle spec, hazardous goods nor avoidances.
        if (fallback != ErrorFallback.ROUTE_FOR_CARS &&
            !request.devToolsSettings.contains(Routing.DevToolsSettings.ALWAYS_CAR)
        ) {
            val transportSpec = TransportSpecification().apply { transportMode = TransportMode.TRUCK }
            val truckSpec = request.truckSpec
            val vehicleSpec = if (truckSpec != null) {
                VehicleSpecification().apply {
                    // Units are converted with rounding. For example, 4.05 m gives 405 cm, and a
                    // gross weight of 40.0 t gives 40000 kg.
                    heightInCentimeters = (truckSpec.height.meters * 100.0).roundToInt()
                    lengthInCentimeters = (truckSpec.length.meters * 100.0).roundToInt()
                    widthInCentimeters = (truckSpec.width.meters * 100.0).roundToInt()
                    grossWeightInKilograms = (truckSpec.grossWeight.tonnes * 1000.0).roundToInt()
                    weightPerAxleInKilograms = (truckSpec.weightPerAxle.tonnes * 1000.0).roundToInt()
                    // The enum position is used as the trailer count, so the first entry yields 0
                    // trailers.
                    trailerCount = truckSpec.numberOfTrailers.ordinal
                    // The mapping is by enum position: the first entry is STRAIGHT, the second is
                    // TRACTOR, and any further entry throws.
                    truckCategory = when (truckSpec.category.ordinal) {
                        0 -> TruckCategory.STRAIGHT
                        1 -> TruckCategory.TRACTOR
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            } else {
                // Without a truck spec the default VehicleSpecification is used, but hazardous
                // goods are still attached below.
                VehicleSpecification()
            }

            // Each domain entry maps by position to the SDK material. The order of the domain enum
            // must match this table, and a twelfth or later entry throws.
            val hazMats = request.hazMats.map {
                when (it.ordinal) {
                    0 -> HazardousMaterial.EXPLOSIVE
                    1 -> HazardousMaterial.GAS
                    2 -> HazardousMaterial.FLAMMABLE
                    3 -> HazardousMaterial.COMBUSTIBLE
                    4 -> HazardousMaterial.ORGANIC
                    5 -> HazardousMaterial.POISON
                    6 -> HazardousMaterial.RADIOACTIVE
                    7 -> HazardousMaterial.CORROSIVE
                    8 -> HazardousMaterial.POISONOUS_INHALATION
                    9 -> HazardousMaterial.HARMFUL_TO_WATER
                    10 -> HazardousMaterial.OTHER
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            vehicleSpec.hazardousMaterials = hazMats
            transportSpec.vehicleSpecification = vehicleSpec
            routingOptions.transportSpecification = transportSpec

            // With ROUTE_OPTIONS_IGNORED, no avoidance options are set at all, so neither road
            // features nor zones are avoided.
            if (fallback != ErrorFallback.ROUTE_OPTIONS_IGNORED) {
                routingOptions.avoidanceOptions = AvoidanceOptions().apply {
                    roadFeatures = avoid
                        .mapNotNull {
                            // The last avoid option has no road feature, it is handled as a zone category
                            when (it.ordinal) {
                                0 -> RoadFeatures.SEASONAL_CLOSURE
                                1 -> RoadFeatures.CAR_SHUTTLE_TRAIN
                                2 -> RoadFeatures.U_TURNS
                                3 -> RoadFeatures.DIRT_ROAD
                                4 -> RoadFeatures.FERRY
                                5 -> RoadFeatures.CONTROLLED_ACCESS_HIGHWAY
                                6 -> RoadFeatures.TOLL_ROAD
                                7 -> RoadFeatures.TUNNEL
                                8 -> null
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        .toMutableList()
                        .apply { if (fallback == ErrorFallback.UNPAVED_ROADS_INCLUDED) remove(RoadFeatures.DIRT_ROAD) }
                    if (avoid.contains(Routing.Avoid.ENVIRONMENTAL_ZONES)) {
                        zoneCategories = listOf(ZoneCategory.ENVIRONMENTAL)
                    }
                }
            }
        } else {
            val transportSpec = TransportSpecification().apply { transportMode = TransportMode.CAR }
            routingOptions.transportSpecification = transportSpec
        }

        // The engine calls back asynchronously with either an error or routes.
        return routingEngine.calculateRoute(waypoints, routingOptions, callback)
    }

    /**
     * Any routing error wins, even when routes are also present. Otherwise the converted routes
     * are filtered to the domain Route type, which drops any other converter output, and the
     * fallback used is recorded in Done.
     */
    fun calculationProgress(
        requestError: RoutingError?,
        routes: List<Route>,
        selection: RouteCalculationRequest,
        fallback: ErrorFallback,
    ): RouteCalculationProgress = requestError
        ?.let { Error(RouteErrorConverter.toDomain(it), it.name, selection) }
        ?: Done(
            routes = routeConverter.toDomain(
                RouteConverter.Input(routes, selection.waypoints),
            ).filterIsInstance<trucker.common.route.model.Route>(),
            fallbackUsed = fallback,
        )

    /**
     * One calculation whose result is returned and kept in calculate, apart from progress and its
     * fallback chain.
     */
    suspend fun calculateOnce(request: RouteCalculationRequest): RouteCalculationProgress {
        // Without an engine, the Error is published and returned directly and no Loading state is
        // shown.
        val routingEngine = HereSDKManager.routingEngine
            ?: return Error(ErrorKind.OTHER, "RoutingEngine unavailable", request).also { calculate.value = it }
        calculate.value = Loading(request.errorFallback)
        // Suspends until the engine callback resumes it with the converted result.
        val result = suspendCancellableCoroutine { continuation ->
            calculateRouteTask(request, routingEngine, request.errorFallback, CalculateRouteCallback { error, routes ->
                continuation.resume(calculationProgress(error, routes.orEmpty(), request, request.errorFallback))
            })
        }
        calculate.value = result
        return result
    }

    /**
     * Only Error progress is logged. step names the path that produced the result.
     */
    fun logErrorResult(progress: RouteCalculationProgress, error: RoutingError?, step: String) {
        (progress as? RouteCalculationProgress.Error)?.let {
            logger.logEvent("CALCULATION_ERROR", mapOf("step" to step, "reason" to error?.name))
        }
    }

    /**
     * The fallback is recorded before the calculation starts, so the list includes the one in
     * flight.
     */
    fun recalculate(error: Error, fallback: ErrorFallback) {
        fallbacks += fallback
        calculation(
            error.request.copy(errorFallback = fallback),
        )
    }

    /**
     * A recoverable error is calculated again with the next fallback (offline routing for no
     * connectivity, else the next weaker one); a terminal error is stored as a report.
     */
    private fun tryRecalculateWithFallback(error: Error) {
        latestError = error
        // For a connectivity error the next try is always NO_INTERNET. Otherwise the entries after
        // the used one are scanned, skipping NO_INTERNET. For example, with fallbackUsed at
        // position 2, the candidates start at position 3. If none remain, next is null and the
        // error is reported instead of retried.
        val next = when {
            error.cannotBeRecalculated() -> null
            error.kind == ErrorKind.NO_CONNECTIVITY -> ErrorFallback.NO_INTERNET
            else -> ErrorFallback.entries.drop(error.fallbackUsed.ordinal + 1).firstOrNull { it != ErrorFallback.NO_INTERNET }
        }
        // Storing suspends, so it is launched separately and the collector is not blocked.
        if (next != null) recalculate(error, next) else ApplicationScope.launch { storeTerminalReport(representative(error)) }
    }

    /**
     * Picks the error that best describes a failed chain. Every call records one attempt. A
     * recoverable error is returned unchanged, and a terminal one is replaced by the dominant
     * attempt across online and offline tries.
     */
    fun representative(error: Error): Error {
        attempts += CalculationAttempt(error.fallbackUsed, error.kind, error.rawError)
        if (!error.cannotBeRecalculated()) return error
        val onlineAttempts = attempts.filterNot { it.offline }
        val offlineAttempts = attempts.filter { it.offline }
        val onlineDominant = RouteCalculationErrorFilter.dominant(onlineAttempts)
        val offlineDominant = RouteCalculationErrorFilter.dominant(offlineAttempts)
        // No connectivity online while the offline map has no route means the local map data is missing
        val dataMissing = if (onlineDominant != null && offlineDominant != null) {
            CalculationAttempt(
                fallback = offlineDominant.fallback,
                kind = ErrorKind.INSUFFICIENT_MAP_DATA,
                rawError = offlineDominant.rawError,
            ).takeIf {
                onlineDominant.kind == ErrorKind.NO_CONNECTIVITY &&
                    offlineDominant.kind in RouteCalculationErrorFilter.NO_LOCAL_ROUTE
            }
        } else {
            null
        }
        // Precedence is missing map data first, then the online dominant attempt, then the offline
        // one.
        val terminalAttempt = dataMissing ?: onlineDominant ?: offlineDominant
        // The chosen attempt replaces the error only if it is itself terminal. Otherwise the
        // incoming error is kept.
        return terminalAttempt
            ?.let { Error(it.kind, it.rawError, error.request) }
            ?.takeIf { it.cannotBeRecalculated() }
            ?: error
    }

    /**
     * Requires the report repository to be RouteCalculationErrorReportRepositoryImpl, or the cast
     * fails. Either position may be null when no location is known. A stored report becomes an
     * Error state with its date, key and restart flag, and a null result resets the state to None.
     */
    suspend fun storeTerminalReport(error: Error) {
        // An immutable copy, so later retries cannot change the list handed to the report.
        val fallbacks = java.util.List.copyOf(fallbacks)
        val sdkWatchdog = HereSDKManager.locationEngineStatus.value.name
        val rawPosition = HereSDKManager.loadLastKnownLocation()?.coordinates?.let { CoordinateConverter.toDomain(it) }
        val fusedPosition = HereSDKManager.loadFusedLocation()?.coordinates?.let { CoordinateConverter.toDomain(it) }
        reportProgress.value = (routeErrorReportRepository as RouteCalculationErrorReportRepositoryImpl)
            .storeTerminal(
                terminalError = error,
                fallbacks = fallbacks,
                locationEngineStatus = sdkWatchdog,
                lastKnownCoordinate = rawPosition,
                lastGoogleCoordinate = fusedPosition,
            )
            ?.let { RouteReportProgress.Error(it.date, it.firebaseKey, showRestart) }
            ?: RouteReportProgress.None
    }

    /**
     * Writes only when an error has been seen, the caller marks it terminal and the remote-config
     * flag for its category is on. Nothing is written without a signed-in user.
     */
    fun tryStoreReport(isTerminal: Boolean) {
        val latestError = latestError
        if (latestError != null && isTerminal) {
            val reportRepository = routeErrorReportRepository as RouteCalculationErrorReportRepositoryImpl
            val remoteConfig = reportRepository.remoteConfig
            val enabled = if (latestError.cannotBeRecalculated()) {
                remoteConfig.getBoolean("ROUTE_ERROR_TERMINAL_LOG_ENABLED")
            } else {
                remoteConfig.getBoolean("ROUTE_ERROR_FALLBACK_LOG_ENABLED")
            }
            if (enabled) {
                // fallbacks is replaced rather than mutated on each append, so this reference
                // stays a stable snapshot.
                val fallbacks = fallbacks
                val userId = reportRepository.authLazy.value.getUserId()
                if (userId != null) {
                    val kind = latestError.kind.name
                    val type = if (latestError.cannotBeRecalculated()) "terminal" else "fallback"
                    // Each report is added as a new document under errors/calculation, then the
                    // category, the error kind and the user id. The listeners are empty, so the
                    // outcome of the write is ignored.
                    reportRepository.firestore.collection("errors").document("calculation")
                        .collection(type).document(kind).collection(userId)
                        .add(
                            with(reportRepository) { latestError.request.toFirebase(
                                userId,
                                kind,
                                fallbacks,
                                latestError.rawError,
                                null,
                                null,
                                null,
                            ) },
                        )
                        .addOnSuccessListener { }
                        .addOnFailureListener { }
                }
            }
        }
    }

    /**
     * Evaluated once, on the first terminal report, and reused afterwards.
     */
    private val showRestart by lazy {
        trucker.feature.voice.device.RemoteFlagProvider(repository, 2)()
    }

    private companion object
}
