/*
 * Names the two display modes: light and dark.
 */
package trucker.common.design.system;

public enum UiMode {
    LIGHT,
    DARK
}
