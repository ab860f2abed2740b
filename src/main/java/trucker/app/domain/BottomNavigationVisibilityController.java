package trucker.app.domain;

/**
 * Shows or hides the bottom bar of the current activity.
 */
public interface BottomNavigationVisibilityController {

    void setHidden(boolean hidden);
}
