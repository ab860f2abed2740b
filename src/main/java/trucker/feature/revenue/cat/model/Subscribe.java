/*
 * Enumerates three Subscribe values, DEFAULT, SHOW_INFO and FORCE, with no extra data.
 */
package trucker.feature.revenue.cat.model;

public enum Subscribe {
    DEFAULT,
    SHOW_INFO,
    FORCE
}
