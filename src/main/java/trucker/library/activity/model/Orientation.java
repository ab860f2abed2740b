/*
 * Three screen orientation choices, with UNSPECIFIED when no fixed orientation applies.
 */
package trucker.library.activity.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
    UNSPECIFIED
}
