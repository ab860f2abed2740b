/*
 * Lists six map setup states as plain constants with no behaviour of their own.
 */
package trucker.common.maps.model;

public enum MapInit {
    START,
    ERROR,
    FINISH,
    CANCEL,
    GOOGLE_MAPS,
    CLEARING;

    MapInit() {
    }
}
