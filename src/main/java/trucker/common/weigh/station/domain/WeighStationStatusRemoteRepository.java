/*
 * Declares no members; it only marks an implementing type.
 */
package trucker.common.weigh.station.domain;

public interface WeighStationStatusRemoteRepository {
}
