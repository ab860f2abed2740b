package trucker.feature.settings.domain

import trucker.app.device.Navigation
import trucker.feature.revenue.cat.model.Subscribe

/*
 * The bodies of the settings use cases that suspend; the Java container keeps their dependencies.
 */

/** Opens the paywall. */
internal suspend operator fun SettingsUseCase.OpenSubscriptions.invoke() = launchPaywall.invoke()

/** Opens the subscription management page. */
internal suspend operator fun SettingsUseCase.OpenManageSubscriptions.invoke() = launchCustomerCenter.invoke()

/** Opens the offline maps, or the paywall while a subscription is required. */
internal suspend operator fun SettingsUseCase.OpenOfflineSettings.invoke() {
    if (loadSubscribe.invoke(Unit) == Subscribe.FORCE) {
        launchPaywall.invoke()
        return
    }
    (navigation as Navigation).withNavController(SettingsNavigationAction(8))
}
