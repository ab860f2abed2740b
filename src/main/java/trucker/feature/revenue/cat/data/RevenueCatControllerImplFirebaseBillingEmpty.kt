/*
 * Wraps one empty-marker billing payload in a billing field, defaulting to a new one.
 */
package trucker.feature.revenue.cat.data

@Suppress("MagicNumber")
internal data class RevenueCatControllerImplFirebaseBillingEmpty(val billing: RevenueCatControllerImplFirebaseBillingEmptyPayload = RevenueCatControllerImplFirebaseBillingEmptyPayload())
