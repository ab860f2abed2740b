/*
 * Declares no members and serves purely as a type.
 */
package trucker.common.route.domain;

public interface RemainingDestinationDistanceRepository {
}
