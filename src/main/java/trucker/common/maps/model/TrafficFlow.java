/*
 * Three traffic flow display modes: off, without free flow, or with free flow.
 */
package trucker.common.maps.model;

public enum TrafficFlow {
    OFF,
    WITHOUT_FREE_FLOW,
    WITH_FREE_FLOW
}
