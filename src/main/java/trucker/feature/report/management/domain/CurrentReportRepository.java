/*
 * Marker interface with no methods; CurrentReportRepositoryImpl implements it.
 */
package trucker.feature.report.management.domain;

public interface CurrentReportRepository {
}
