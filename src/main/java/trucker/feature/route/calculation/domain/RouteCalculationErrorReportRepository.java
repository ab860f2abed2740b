/*
 * Empty interface with no members, used only as a type.
 */
package trucker.feature.route.calculation.domain;

public interface RouteCalculationErrorReportRepository {
}
