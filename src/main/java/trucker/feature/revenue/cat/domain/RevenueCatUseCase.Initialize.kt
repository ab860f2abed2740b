/*
 * Holds a RevenueCatController passed to its constructor and declares no members of its own.
 */
package trucker.feature.revenue.cat.domain

internal class Initialize(private val controller: RevenueCatController)
