/*
 * Two text size settings: the default size and a large variant.
 */
package trucker.common.maps.model;

public enum TextSize {
    DEFAULT,
    LARGE
}
