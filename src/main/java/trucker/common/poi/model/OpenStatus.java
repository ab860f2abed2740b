/*
 * Three states whose declaration order fixes the ordinals that PoiOpenStatusFormat switches on.
 */
package trucker.common.poi.model;

public enum OpenStatus {

    OPEN,
    CLOSED,
    UNKNOWN
}
