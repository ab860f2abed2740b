/*
 * Five impact levels declared as UNDEFINED, LOW, MINOR, MAJOR, CRITICAL; their ordinal values
 * follow this order.
 */
package trucker.common.maps.model;

public enum TrafficImpact {
    UNDEFINED,
    LOW,
    MINOR,
    MAJOR,
    CRITICAL
}
