/*
 * A report combining a driver id, calculation counters, a plan, route options and a waypoint list.
 * It is compared and hashed by value through each part's own equals and hashCode.
 */
package trucker.common.route.reporting.data;

import java.util.ArrayList;

public final class FbInitialRouteReport {
    public final String driverId;
    public final FbCalculation calculation;
    public final FbPlan plan;
    public final FbRouteOptions routeOptions;
    public final ArrayList waypoints;

    public FbInitialRouteReport(String driverId, FbCalculation calculation, FbPlan plan, FbRouteOptions routeOptions, ArrayList waypoints) {
        this.driverId = driverId;
        this.calculation = calculation;
        this.plan = plan;
        this.routeOptions = routeOptions;
        this.waypoints = waypoints;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // All five fields must be non-null, since each one has a method called on it. waypoints is
        // compared in order, so identical waypoints listed differently make the reports unequal.
        return (obj instanceof FbInitialRouteReport) && this.driverId.equals(((FbInitialRouteReport) obj).driverId) && this.calculation.equals(((FbInitialRouteReport) obj).calculation) && this.plan.equals(((FbInitialRouteReport) obj).plan) && this.routeOptions.equals(((FbInitialRouteReport) obj).routeOptions) && this.waypoints.equals(((FbInitialRouteReport) obj).waypoints);
    }

    @Override
    public final int hashCode() {
        // driverId's hash is multiplied by 31 four times and waypoints' hash is added last. A
        // change in any nested part, such as one waypoint's title, therefore changes this hash.
        return this.waypoints.hashCode() + ((this.routeOptions.hashCode() + ((this.plan.hashCode() + ((this.calculation.hashCode() + (this.driverId.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "FbInitialRouteReport(driverId=" + this.driverId + ", calculation=" + this.calculation + ", plan=" + this.plan + ", routeOptions=" + this.routeOptions + ", waypoints=" + this.waypoints + ")";
    }
}
