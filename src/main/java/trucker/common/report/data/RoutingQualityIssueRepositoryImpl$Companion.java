/*
 * Declares no members and holds no state.
 */
package trucker.common.report.data;

public final class RoutingQualityIssueRepositoryImpl$Companion {

}
