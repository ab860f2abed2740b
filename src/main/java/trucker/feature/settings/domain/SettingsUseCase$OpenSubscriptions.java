package trucker.feature.settings.domain;

import trucker.feature.revenue.cat.domain.RevenueCatUseCase$LaunchPaywall;

/**
 * Only stores the paywall launcher. Null is rejected at construction.
 */
public final class SettingsUseCase$OpenSubscriptions {
    public final RevenueCatUseCase$LaunchPaywall launchPaywall;

    public SettingsUseCase$OpenSubscriptions(RevenueCatUseCase$LaunchPaywall launchPaywall) {
        launchPaywall.getClass();
        this.launchPaywall = launchPaywall;
    }
}
