package trucker.app.domain;

import trucker.feature.bottom.navigation.model.BottomNavItem;

/**
 * Holds the selected bottom bar tab; null means no tab owns the current screen.
 */
public interface BottomNavigationRepository {

    void selectItem(BottomNavItem item);
}
