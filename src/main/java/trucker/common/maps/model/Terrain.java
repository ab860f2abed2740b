/*
 * Three terrain display settings: off, three-dimensional, or hillshade.
 */
package trucker.common.maps.model;

public enum Terrain {
    OFF,
    THREE_D,
    HILLSHADE
}
