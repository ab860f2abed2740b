package trucker.common.weigh.station.domain;

import trucker.library.depot.data.Depot;

/**
 * When the weigh-station statuses were last fetched, in epoch milliseconds; 0 before the first
 * fetch.
 */
public interface LastTimeWeighStationStatusUpdatedRepository extends Depot<Long> {
}
