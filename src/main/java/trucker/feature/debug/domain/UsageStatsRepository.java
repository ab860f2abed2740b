package trucker.feature.debug.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HERE SDK usage stats are enabled; null while nothing is stored.
 */
public interface UsageStatsRepository extends Depot<Boolean> {
}
