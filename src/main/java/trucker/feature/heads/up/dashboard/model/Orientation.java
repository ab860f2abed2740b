/*
 * Eight compass directions, with the four cardinal ones declared first; reordering them changes
 * their ordinals.
 */
package trucker.feature.heads.up.dashboard.model;

public enum Orientation {
    NORTH,
    SOUTH,
    WEST,
    EAST,
    NORTH_WEST,
    NORTH_EAST,
    SOUTH_WEST,
    SOUTH_EAST
}
