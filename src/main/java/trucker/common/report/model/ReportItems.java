/*
 * Ten fixed RoutingQualityIssue constants, each created once with a string id, one of the
 * NewReportTypes categories, the flag true and null as the last argument. The first six fall under
 * MAP_OR_ROUTING_ISSUE and the last four under INCIDENT_ON_ROAD.
 */
package trucker.common.report.model;

public abstract class ReportItems {

    /**
     * Items reuse the category instances from NewReportTypes, so every map item refers to the same
     * Type object.
     */
    public static final RoutingQualityIssue TURN_NOT_ALLOWED = new RoutingQualityIssue("turn-not-allowed", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    public static final RoutingQualityIssue ENTRY_NOT_ALLOWED = new RoutingQualityIssue("entry-not-allowed", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    public static final RoutingQualityIssue WRONG_HEIGHT = new RoutingQualityIssue("wrong-height", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    public static final RoutingQualityIssue WRONG_DRIVING_DIRECTION = new RoutingQualityIssue("wrong-driving-direction", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    public static final RoutingQualityIssue INCORRECT_JUNCTION = new RoutingQualityIssue("incorrect-junction", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    public static final RoutingQualityIssue OTHER = new RoutingQualityIssue("other", NewReportTypes.MAP_OR_ROUTING_ISSUE, true, null);

    /**
     * From here on the four items use INCIDENT_ON_ROAD instead of MAP_OR_ROUTING_ISSUE.
     */
    public static final RoutingQualityIssue TRAFFIC = new RoutingQualityIssue("traffic", NewReportTypes.INCIDENT_ON_ROAD, true, null);

    public static final RoutingQualityIssue ACCIDENT = new RoutingQualityIssue("accident", NewReportTypes.INCIDENT_ON_ROAD, true, null);

    public static final RoutingQualityIssue POLICE = new RoutingQualityIssue("police", NewReportTypes.INCIDENT_ON_ROAD, true, null);

    public static final RoutingQualityIssue DANGER = new RoutingQualityIssue("danger", NewReportTypes.INCIDENT_ON_ROAD, true, null);

}
