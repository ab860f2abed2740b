/*
 * Marker interface with no methods; the use cases cast it to ReportCandidateRepositoryImpl.
 */
package trucker.feature.report.domain;

public interface ReportCandidateRepository {
}
