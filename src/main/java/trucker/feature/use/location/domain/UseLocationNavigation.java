package trucker.feature.use.location.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface UseLocationNavigation {

    void cancel();

    void goBack();

    void navigateToFineLocation();
}
