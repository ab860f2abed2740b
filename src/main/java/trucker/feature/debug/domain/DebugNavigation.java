package trucker.feature.debug.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface DebugNavigation {

    void openLocalConfig();

    void openRemoteConfig();

    void openUsageStats();

    void showText(String text);
}
