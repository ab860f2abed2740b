package trucker.feature.map.settings.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface MapSettingsNavigation {

    void openLandmarksSettings();

    void openRoadExitLabelsSettings();

    void openTerrainSettings();

    void openTextSizeSettings();

    void openTrafficFlowSettings();

    void openVehicleRestrictionSettings();
}
