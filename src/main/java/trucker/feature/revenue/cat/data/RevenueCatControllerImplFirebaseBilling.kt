/*
 * Wraps one billing payload in a billing field, defaulting to a newly built payload.
 */
package trucker.feature.revenue.cat.data

@Suppress("MagicNumber")
internal data class RevenueCatControllerImplFirebaseBilling(val billing: RevenueCatControllerImplFirebaseBillingPayload = RevenueCatControllerImplFirebaseBillingPayload())
