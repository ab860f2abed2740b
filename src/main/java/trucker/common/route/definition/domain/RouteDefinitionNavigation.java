package trucker.common.route.definition.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface RouteDefinitionNavigation {

    void goBack();

    void goBackToSearch();

    void goBackToSearchResults();

    void goToDiscover();

    void goToRouteDefinition();
}
