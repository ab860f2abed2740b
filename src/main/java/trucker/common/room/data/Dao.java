/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package trucker.common.room.data;

public interface Dao {
}
