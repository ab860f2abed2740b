/*
 * Turns an alternative-route-selected analytic event into one parameter map and logs it, under the
 * same event name, to two loggers. The map has three entries: a new dump id, the chosen route
 * encoded as JSON, and the connection in external form.
 */
package trucker.feature.guidance.data;

import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

import trucker.common.analytic.data.AnalyticEventProcessor;
import trucker.common.analytic.data.FacebookLogger;
import trucker.common.analytic.data.FirebaseAnalyticLogger;
import trucker.common.analytic.data.RouteDumpIdLogger;
import trucker.common.analytic.model.AnalyticEvent;
import trucker.common.connection.data.AnalyticConnectionTransformer;
import trucker.common.route.data.AnalyticRouteTransformer;
import trucker.common.route.model.Route;
import trucker.feature.guidance.model.GuidanceAlternativeRouteSelectedEvent;

public final class GuidanceAlternativeRouteSelectedEventProcessor implements AnalyticEventProcessor {
    public final FirebaseAnalyticLogger firebaseAnalyticLogger;
    public final RouteDumpIdLogger routeDumpIdLogger;
    public final FacebookLogger facebookLogger;

    public GuidanceAlternativeRouteSelectedEventProcessor(FirebaseAnalyticLogger firebaseAnalyticLogger, RouteDumpIdLogger routeDumpIdLogger, FacebookLogger facebookLogger) {
        firebaseAnalyticLogger.getClass();
        routeDumpIdLogger.getClass();
        facebookLogger.getClass();
        this.firebaseAnalyticLogger = firebaseAnalyticLogger;
        this.routeDumpIdLogger = routeDumpIdLogger;
        this.facebookLogger = facebookLogger;
    }

    @Override
    public final void logEvent(AnalyticEvent analyticEvent) {
        // The array size of three matches the three parameters set below; every slot must be
        // filled before mapOf reads them.
        Pair[] pairs = new Pair[3];
        // Only GuidanceAlternativeRouteSelectedEvent is accepted; any other event type throws
        // ClassCastException.
        GuidanceAlternativeRouteSelectedEvent guidanceAlternativeRouteSelectedEvent = (GuidanceAlternativeRouteSelectedEvent) analyticEvent;
        guidanceAlternativeRouteSelectedEvent.getClass();
        this.routeDumpIdLogger.getClass();
        // A new random UUID on each call, prefixed with route_, so two logs of the same route get
        // different dump ids.
        String dumpId = "route_" + UUID.randomUUID();
        Route route = guidanceAlternativeRouteSelectedEvent.getRoute();
        pairs[0] = new Pair("dump", dumpId);
        route.getClass();
        // Only the tag name, distance in meters, travel time in seconds and traffic delay in
        // seconds are serialized. For example, a 12 km route taking 15 minutes with a 2 minute
        // delay carries 12000, 900 and 120 alongside its tag name.
        String encodeToString = Json.Default.encodeToString((KSerializer) AnalyticRouteTransformer.AnalyticRoute.Companion.serializer(),
            new AnalyticRouteTransformer.AnalyticRoute(route.getTag().name(), route.getDistance().getMeters(), route.getTta().duration.getSeconds(), route.getTrafficDelay().duration.getSeconds()));
        pairs[1] = new Pair("route", encodeToString);
        String external = AnalyticConnectionTransformer.INSTANCE.toExternal(guidanceAlternativeRouteSelectedEvent.getConnection());
        pairs[2] = new Pair("connection", external);
        // Both loggers receive this same map, so their parameters are identical.
        Map mapOf = MapsKt.mapOf(pairs);
        this.firebaseAnalyticLogger.logEvent("GUIDANCE_ALTERNATIVE_ROUTE_SELECTED", mapOf);
        this.facebookLogger.logEvent("GUIDANCE_ALTERNATIVE_ROUTE_SELECTED", mapOf);
    }
}
