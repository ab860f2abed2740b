/*
 * Declares no members, so implementing it adds no obligations to a class.
 */
package trucker.common.report.domain;

public interface RoutingQualityIssueRepository {
}
