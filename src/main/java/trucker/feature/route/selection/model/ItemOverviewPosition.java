/*
 * Five positions; declaration order sets the ordinals, so LAST is 0.
 */
package trucker.feature.route.selection.model;

public enum ItemOverviewPosition {

    LAST, FIRST, MIDDLE, ONE_ITEM, UNDEFINED
}
