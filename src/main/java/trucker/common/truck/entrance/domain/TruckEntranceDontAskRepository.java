package trucker.common.truck.entrance.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the driver asked not to be asked about truck entrances again.
 */
public interface TruckEntranceDontAskRepository extends Depot<Boolean> {
}
