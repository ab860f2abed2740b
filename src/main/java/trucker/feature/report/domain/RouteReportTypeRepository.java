/*
 * Marker interface with no methods; RouteReportTypeRepositoryImpl implements it.
 */
package trucker.feature.report.domain;

public interface RouteReportTypeRepository {
}
