/*
 * Declares no members, so implementers take on no methods.
 */
package trucker.common.room.domain;

public interface DistanceRoomRepository {
}
