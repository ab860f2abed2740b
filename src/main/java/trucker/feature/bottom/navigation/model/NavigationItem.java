/*
 * Bottom navigation entry whose active state is set through setActive.
 */
package trucker.feature.bottom.navigation.model;

public interface NavigationItem {

    void setActive(boolean active);

}
