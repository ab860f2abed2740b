/*
 * Declares an empty internal singleton object that holds no state or members.
 */
package trucker.feature.revenue.cat.data

internal object RevenueCatControllerImplCompanion
