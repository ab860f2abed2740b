/*
 * Translates each HERE SDK RoutingError into one of the app's coarser ErrorKind categories, with
 * several SDK errors sharing a kind. The generic override casts its argument and delegates to the
 * typed static method.
 */
package trucker.feature.route.calculation.data;

import trucker.library.error.Errors;
import com.here.sdk.routing.RoutingError;

import trucker.feature.route.calculation.model.ErrorKind;
import trucker.library.architecture.data.DomainConverter;

public final class RouteErrorConverter implements DomainConverter {
    public static ErrorKind toDomain(RoutingError routingError) {
        // getClass() throws NullPointerException on null before the switch runs.
        routingError.getClass();
        switch (routingError) {
            case COULD_NOT_MATCH_ORIGIN:
            case ROUTE_CALCULATION_FAILED:
            case NO_ROUTE_FOUND:
            case NO_ROUTE_HANDLE:
            case NO_ISOLINE_FOUND:
                // An origin that cannot be matched is grouped with failed or missing routes. This
                // puts it in NO_LOCAL_ROUTE.
                return ErrorKind.ROUTE_DISCONNECTED;
            case OFFLINE:
                return ErrorKind.NO_CONNECTIVITY;
            case TIMED_OUT:
            case SERVER_UNREACHABLE:
            case HTTP_ERROR:
                return ErrorKind.NETWORK_COMMUNICATION;
            case PARSING_ERROR:
            case ACTIVE_MAP_UPDATE:
                return ErrorKind.INSUFFICIENT_MAP_DATA;
            case ROUTE_LENGTH_LIMIT_EXCEEDED:
            case VIOLATED_TRANSPORT_MODE_IN_ROUTE_HANDLE_DECODING:
                return ErrorKind.ROUTE_VIOLATES_OPTIONS;
            case COULD_NOT_MATCH_DESTINATION:
                // Only a destination mismatch maps here; it is the other member of NO_LOCAL_ROUTE.
                return ErrorKind.END_POINT_UNREACHABLE;
            case PROXY_AUTHENTICATION_FAILED:
            case PROXY_SERVER_UNREACHABLE:
            case FORBIDDEN:
                // Proxy and forbidden responses get their own kind, apart from plain network
                // failures.
                return ErrorKind.COMMUNICATION_ISSUE;
            case AUTHENTICATION_FAILED:
            case EXCEEDED_USAGE_LIMIT:
                return ErrorKind.LICENSE_ISSUE;
            case NO_REACHABLE_CHARGING_STATION_FOUND:
            case INTERNAL_ERROR:
            case OPERATION_CANCELLED:
            case FAILED_ROUTE_HANDLE_CREATION:
            case IMPORT_FAILED:
            case INVALID_PARAMETER:
                // Cancellation, internal, import and parameter errors all become OTHER, which is
                // outside NO_LOCAL_ROUTE.
                return ErrorKind.OTHER;
            default:
                // Reached only for a RoutingError constant not listed above; Errors.noWhenBranch()
                // is called and null is returned.
                Errors.noWhenBranch();
                return null;
        }
    }

    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object obj) {
        // Any argument that is not a RoutingError throws ClassCastException.
        return toDomain((RoutingError) obj);
    }
}
