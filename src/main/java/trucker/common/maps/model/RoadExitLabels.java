/*
 * Three display modes for road exit labels: off, numbers only, or fully on.
 */
package trucker.common.maps.model;

public enum RoadExitLabels {
    OFF,
    NUMBERS_ONLY,
    ON
}
