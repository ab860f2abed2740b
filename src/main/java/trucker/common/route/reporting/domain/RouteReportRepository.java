/*
 * Declares the route report repository type, with no members of its own.
 */
package trucker.common.route.reporting.domain;

public interface RouteReportRepository {}
