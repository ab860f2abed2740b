/*
 * Holds one row of the routing-quality report list: a label string id, an icon drawable id and the
 * issue the row came from, with value equality over all three fields.
 */
package trucker.feature.report.presentation;

import trucker.common.report.model.RoutingQualityIssue;

public final class RoutingQualityReportViewModel$State$RoutingQualityIssueState {
    public final int label;
    public final int icon;
    /**
     * The issue itself is kept so that a click sends exactly the issue this row shows.
     */
    public final RoutingQualityIssue raw;
    public RoutingQualityReportViewModel$State$RoutingQualityIssueState(int label, int icon, RoutingQualityIssue routingQualityIssue) {
        super();
        this.label = label;
        this.icon = icon;
        this.raw = routingQualityIssue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RoutingQualityReportViewModel$State$RoutingQualityIssueState it))
            return false;

        if (this.label != it.label)
            return false;
        if (this.icon != it.icon)
            return false;
        return this.raw.equals(it.raw);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.label);
        result = result * 31 + Integer.hashCode(this.icon);
        // Fields are combined in declared order with factor 31, matching equals. For label 1 and
        // icon 2 this gives (1*31+2)*31 = 1023 plus the issue hash.
        result = result * 31 + this.raw.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RoutingQualityIssueState(label=" + this.label + ", icon=" + this.icon + ", raw=" + this.raw + ")";
    }
}
