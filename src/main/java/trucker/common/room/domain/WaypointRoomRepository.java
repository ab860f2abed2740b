/*
 * An interface with no members; implementing it requires no methods.
 */
package trucker.common.room.domain;

public interface WaypointRoomRepository {
}
