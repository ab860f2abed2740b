package trucker.feature.route.plan.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface RoutePlanNavigation {

    void goBack();

    /** Shows the string resource as a snackbar. */
    void showMessage(int messageId);
}
