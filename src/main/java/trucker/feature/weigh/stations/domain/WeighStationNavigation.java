package trucker.feature.weigh.stations.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface WeighStationNavigation {

    void goBack();

    void navigateToUpdate();
}
