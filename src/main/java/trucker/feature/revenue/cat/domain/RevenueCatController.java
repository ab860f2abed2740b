/*
 * Declares an empty interface with no members of its own.
 */
package trucker.feature.revenue.cat.domain;

public interface RevenueCatController {
}
