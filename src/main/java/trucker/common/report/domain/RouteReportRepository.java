package trucker.common.report.domain;

/**
 * Marker contract for route reports; it declares no operations.
 */
public interface RouteReportRepository {
}
