/*
 * Marker type for report-management navigation; it declares no members.
 */
package trucker.feature.report.management.domain;

public interface ReportManagementNavigation {
}
