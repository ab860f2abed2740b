/*
 * Holds the customer-center launch use case in a public final field; the class defines no
 * behavior, so callers reach the launch through that field.
 */
package trucker.feature.settings.domain;

import trucker.feature.revenue.cat.domain.RevenueCatUseCase$LaunchCustomerCenter;

public final class SettingsUseCase$OpenManageSubscriptions {
    public final RevenueCatUseCase$LaunchCustomerCenter launchCustomerCenter;

    public SettingsUseCase$OpenManageSubscriptions(RevenueCatUseCase$LaunchCustomerCenter launchCustomerCenter) {
        launchCustomerCenter.getClass();
        this.launchCustomerCenter = launchCustomerCenter;
    }
}
