/*
 * Holds three shared RoutingQualityIssue.Type constants, each created once from a fixed string id;
 * ReportItems builds its issues on these same instances.
 */
package trucker.common.report.model;

public abstract class NewReportTypes {

    public static final RoutingQualityIssue.Type INCIDENT_ON_ROAD = new RoutingQualityIssue.Type("incident-on-the-road");

    public static final RoutingQualityIssue.Type MAP_OR_ROUTING_ISSUE = new RoutingQualityIssue.Type("map-or-routing-issue");

    public static final RoutingQualityIssue.Type ADD_NEW_PLACE = new RoutingQualityIssue.Type("add-new-place");

}
