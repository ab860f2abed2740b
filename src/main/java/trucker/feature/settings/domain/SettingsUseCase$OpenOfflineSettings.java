/*
 * Groups three dependencies: subscription loading, paywall launching and settings navigation. No
 * behavior is defined here, so callers work through the public final fields.
 */
package trucker.feature.settings.domain;

import trucker.feature.revenue.cat.domain.RevenueCatUseCase$LaunchPaywall;
import trucker.feature.revenue.cat.domain.RevenueCatUseCase$LoadSubscribe;

public final class SettingsUseCase$OpenOfflineSettings {
    public final RevenueCatUseCase$LoadSubscribe loadSubscribe;
    public final RevenueCatUseCase$LaunchPaywall launchPaywall;
    public final SettingsNavigation navigation;

    public SettingsUseCase$OpenOfflineSettings(RevenueCatUseCase$LoadSubscribe loadSubscribe,
            RevenueCatUseCase$LaunchPaywall launchPaywall, SettingsNavigation navigation) {
        // Each getClass call fails fast with NullPointerException if a dependency is null.
        loadSubscribe.getClass();
        launchPaywall.getClass();
        navigation.getClass();
        this.loadSubscribe = loadSubscribe;
        this.launchPaywall = launchPaywall;
        this.navigation = navigation;
    }
}
