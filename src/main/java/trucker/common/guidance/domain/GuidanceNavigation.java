package trucker.common.guidance.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface GuidanceNavigation {

    void goBack();

    void showSwitchRouteWarning();
}
