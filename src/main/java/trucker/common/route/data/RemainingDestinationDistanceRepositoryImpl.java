/*
 * Implements its interface with no fields or methods of its own.
 */
package trucker.common.route.data;

import trucker.common.route.domain.RemainingDestinationDistanceRepository;

public final class RemainingDestinationDistanceRepositoryImpl implements RemainingDestinationDistanceRepository {
}
