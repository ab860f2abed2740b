/*
 * Declares an empty class with no fields or methods.
 */
package trucker.common.route.reporting.data;

public final class RouteReportRepositoryImpl$Companion {}
