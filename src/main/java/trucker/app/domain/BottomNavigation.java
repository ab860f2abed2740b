package trucker.app.domain;

/**
 * Opens the screen of each bottom bar tab; Navigation implements it.
 */
public interface BottomNavigation {

    void goToExplore();

    void navigateToHeadsUp();

    void navigateToSaved();

    void navigateToMenu();
}
