/*
 * Declares an empty final class with no state or behavior.
 */
package trucker.feature.heads.up.dashboard.data;

public final class DistanceCalculator {
}
