/*
 * Navigation contract for the force-subscribe use cases, which cast it to Navigation.
 */
package trucker.feature.force.subscribe.domain;

public interface ForceSubscribeNavigation {
    void goToDiscover();

    void goBack();
}
