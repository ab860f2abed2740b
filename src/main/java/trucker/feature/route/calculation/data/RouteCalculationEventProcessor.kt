/*
 * Turns route-calculation analytic events into named log calls whose parameters are strings,
 * mostly JSON-encoded, and sends them to Firebase, and for the started and finished events to
 * Facebook as well. logEvent casts the event and branches on its subtype. Route lists go through
 * getRoute. Request details are packed into the private serializable classes and then encoded with
 * Json. Fallback enums become fixed strings, and NONE gives a null parameter. The only shared
 * state is the two injected loggers, which each branch calls one or more times.
 */
package trucker.feature.route.calculation.data

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Date
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.connection.data.AnalyticConnectionTransformer
import trucker.common.maps.data.AnalyticCoordinateTransformer
import trucker.common.route.data.AnalyticRouteTransformer
import trucker.common.route.model.Route
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationErrorEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationFailedEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationFinishedEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationIgnoreOptionEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationRequestedEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationShowForceEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationSkipForceEvent
import trucker.feature.route.calculation.model.RouteCalculationEvent.RouteCalculationStartedEvent

/**
 * Only RouteCalculationStartedEvent and RouteCalculationFinishedEvent reach facebookLogger; every
 * other branch logs to Firebase only.
 */
class RouteCalculationEventProcessor(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val facebookLogger: FacebookLogger
) : AnalyticEventProcessor {

    override fun logEvent(event: AnalyticEvent) {
        // The unchecked cast throws ClassCastException for any other AnalyticEvent, so callers
        // must route only RouteCalculationEvent instances here.
        event as RouteCalculationEvent
        when (event) {
            is RouteCalculationStartedEvent -> {
                firebaseAnalyticLogger.logEvent("ROUTE_CALCULATION_STARTED")
                facebookLogger.logEvent("ROUTE_CALCULATION_STARTED")
            }
            is RouteCalculationShowForceEvent -> {
                // The value is turned into a string so that this map carries strings like the
                // other parameter maps.
                firebaseAnalyticLogger.logEvent("ROUTE_CALCULATION_SHOW_FORCE", mapOf("forced" to event.forced.toString()))
            }
            is RouteCalculationSkipForceEvent -> {
                firebaseAnalyticLogger.logEvent("ROUTE_CALCULATION_SKIP_FORCE")
            }
            is RouteCalculationFinishedEvent -> {
                // Up to three routes are reported by position; with two routes, route3 is null.
                val params = mapOf(
                    "route1" to getRoute(0, event.routes),
                    "route2" to getRoute(1, event.routes),
                    "route3" to getRoute(2, event.routes),
                    "fallback" to when (event.fallbackUsed) {
                        ErrorFallback.NONE -> null
                        ErrorFallback.NO_INTERNET -> "NO_INTERNET"
                        // The external name differs from the enum name here, and the same mapping
                        // is repeated in the failed and ignore-option branches, so any change must
                        // be made in all three places.
                        ErrorFallback.UNPAVED_ROADS_INCLUDED -> "DIRT_ROADS_INCLUDED"
                        ErrorFallback.ROUTE_OPTIONS_IGNORED -> "ROUTE_OPTIONS_IGNORED"
                        ErrorFallback.TRUCK_UNSAFE -> "TRUCK_UNSAFE"
                        ErrorFallback.ROUTE_FOR_CARS -> "ROUTE_FOR_CARS"
                    },
                    "connection" to AnalyticConnectionTransformer.toExternal(event.connection)
                )
                firebaseAnalyticLogger.logEvent("ROUTE_CALCULATION_FINISHED", params)
                facebookLogger.logEvent("ROUTE_CALCULATION_FINISHED", params)
            }
            is RouteCalculationRequestedEvent -> {
                // Each waypoint is encoded to a JSON string, and then the list of those strings is
                // encoded again. The result is a JSON array of escaped JSON strings rather than an
                // array of objects. Empty avoid and hazMats lists and an absent truckSpec give
                // null parameters. Trailer count is logged as the enum ordinal, so reordering that
                // enum changes the logged numbers. timeDefinition holds the wall-clock time at
                // logging, from Date().toString(), not a value taken from the request.
                firebaseAnalyticLogger.logEvent(
                    "ROUTE_CALCULATION_REQUESTED", mapOf(
                        "waypoints" to event.request.waypoints.map { it.coordinate }
                            .map {
                                // Longitude is passed before latitude.
                                AnalyticCoordinateTransformer.AnalyticCoordinate(
                                    it.longitude.degrees,
                                    it.latitude.degrees
                                )
                            }
                            .map { Json.encodeToString(it) }
                            .let { Json.encodeToString(it) },
                        "avoid" to event.request.avoid.takeIf { it.isNotEmpty() }
                            ?.map { it.name }
                            ?.let { Json.encodeToString(it) },
                        "truckSpecDimensions" to event.request.truckSpec?.let { truckSpec ->
                            AnalyticTruckSpecDimensions(
                                truckSpec.height.meters,
                                truckSpec.length.meters,
                                truckSpec.width.meters
                            )
                        }?.let { Json.encodeToString(it) },
                        "truckSpecWeights" to event.request.truckSpec?.let { truckSpec ->
                            AnalyticTruckSpecWeights(
                                truckSpec.grossWeight.tonnes,
                                truckSpec.weightPerAxle.tonnes
                            )
                        }?.let { Json.encodeToString(it) },
                        "truckSpec" to event.request.truckSpec?.let { truckSpec ->
                            AnalyticTruckSpec(
                                truckSpec.numberOfTrailers.ordinal,
                                truckSpec.truckType.name
                            )
                        }?.let { Json.encodeToString(it) },
                        "timeDefinition" to Json.encodeToString(
                            AnalyticTimeDefinition(
                                requireNotNull(
                                    Date().toString()
                                )
                            )
                        ),
                        "hazMats" to event.request.hazMats.takeIf { it.isNotEmpty() }
                            ?.map { it.name }
                            ?.let { Json.encodeToString(it) }
                    )
                )
            }
            is RouteCalculationErrorEvent -> {
                // Each error is logged twice: once under an event name built from the error kind,
                // and once under a fixed name with the kind as a parameter.
                firebaseAnalyticLogger.logEvent("ROUTE_CALC_ERR_${event.error.name}")
                firebaseAnalyticLogger.logEvent("ROUTE_CALCULATION_ERROR", mapOf("kind" to event.error.name))
            }
            is RouteCalculationFailedEvent -> {
                firebaseAnalyticLogger.logEvent(
                    when {
                        // The ROUTE_FOR_CARS fallback is checked first. An event with that
                        // fallback and error ROUTE_VIOLATES_OPTIONS is therefore logged as
                        // ROUTE_FOR_CARS_OFFERED.
                        event.fallbackUsed == ErrorFallback.ROUTE_FOR_CARS -> "ROUTE_FOR_CARS_OFFERED"
                        event.error == ErrorKind.ROUTE_VIOLATES_OPTIONS -> "ROUTE_OPTIONS_IGNORED_OFFERED"
                        else -> "ROUTE_CALCULATION_FAILED"
                    }, mapOf(
                        "error_kind" to event.error.name,
                        "fallback" to when (event.fallbackUsed) {
                            ErrorFallback.NONE -> null
                            ErrorFallback.NO_INTERNET -> "NO_INTERNET"
                            ErrorFallback.UNPAVED_ROADS_INCLUDED -> "DIRT_ROADS_INCLUDED"
                            ErrorFallback.ROUTE_OPTIONS_IGNORED -> "ROUTE_OPTIONS_IGNORED"
                            ErrorFallback.TRUCK_UNSAFE -> "TRUCK_UNSAFE"
                            ErrorFallback.ROUTE_FOR_CARS -> "ROUTE_FOR_CARS"
                        },
                        "connection" to AnalyticConnectionTransformer.toExternal(event.connection)
                    )
                )
            }
            is RouteCalculationIgnoreOptionEvent -> {
                // Builds the same parameters as the finished branch, but the event name comes from
                // event.name and only Firebase receives it.
                val params = mapOf(
                    "route1" to getRoute(0, event.routes),
                    "route2" to getRoute(1, event.routes),
                    "route3" to getRoute(2, event.routes),
                    "fallback" to when (event.fallbackUsed) {
                        ErrorFallback.NONE -> null
                        ErrorFallback.NO_INTERNET -> "NO_INTERNET"
                        ErrorFallback.UNPAVED_ROADS_INCLUDED -> "DIRT_ROADS_INCLUDED"
                        ErrorFallback.ROUTE_OPTIONS_IGNORED -> "ROUTE_OPTIONS_IGNORED"
                        ErrorFallback.TRUCK_UNSAFE -> "TRUCK_UNSAFE"
                        ErrorFallback.ROUTE_FOR_CARS -> "ROUTE_FOR_CARS"
                    },
                    "connection" to AnalyticConnectionTransformer.toExternal(event.connection)
                )
                firebaseAnalyticLogger.logEvent(event.name, params)
            }
        }
    }

    companion object {
        /**
         * Makes getRoute callable from Java as a static method on the class.
         */
        @JvmStatic
        fun getRoute(index: Int, routes: List<Route>): String? {
            // getOrNull returns null for an index out of range, so asking for index 2 of a
            // one-route list yields null instead of throwing. Distance is given in meters, and
            // travel time and traffic delay in seconds.
            return routes.getOrNull(index)?.let {
                Json.encodeToString(AnalyticRouteTransformer.AnalyticRoute(
                    it.tag.name,
                    it.distance.meters,
                    it.tta.duration.seconds,
                    it.trafficDelay.duration.seconds
                ))
            }
        }
    }

    /**
     * Weights are in tonnes, as filled from truckSpec; perAxle shortens the key for the per-axle
     * weight.
     */
    @Serializable
    private data class AnalyticTruckSpecWeights(
        val grossWeight: Double,
        @SerialName("perAxle") val weightPerAxle: Double
    )

    /**
     * Short key names keep the parameter compact, for example {"h":4.0,"l":16.5,"w":2.5} in
     * meters.
     */
    @Serializable
    private data class AnalyticTruckSpecDimensions(
        @SerialName("h") val height: Double,
        @SerialName("l") val length: Double,
        @SerialName("w") val width: Double,
    )

    /**
     * trailers holds an enum ordinal and type holds an enum name, both taken from the request's
     * truckSpec.
     */
    @Serializable
    private data class AnalyticTruckSpec(
        @SerialName("trailers") val numberOfTrailers: Int,
        @SerialName("type") val truckType: String
    )

    @Serializable
    private data class AnalyticTimeDefinition(
        val dateTime: String,
        @Required val timeType: String = "DEPARTURE"
    )
}
