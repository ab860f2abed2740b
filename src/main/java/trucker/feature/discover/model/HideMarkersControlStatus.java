/*
 * The three states of the hide-markers control; reordering the constants changes their ordinals.
 */
package trucker.feature.discover.model;

public enum HideMarkersControlStatus {
    INVISIBLE,
    PRESSED,
    UNPRESSED
}
