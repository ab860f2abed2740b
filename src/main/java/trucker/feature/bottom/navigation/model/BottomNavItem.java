/*
 * Bottom bar items; BottomNavigationView matches the first four to its views by ordinal, and
 * NO_ACTIVE matches none.
 */
package trucker.feature.bottom.navigation.model;

public enum BottomNavItem {
    EXPLORE, HEADS_UP, SAVED, MENU, NO_ACTIVE;
}
