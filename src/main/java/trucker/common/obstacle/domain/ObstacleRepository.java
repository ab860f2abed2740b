/*
 * An empty interface for obstacle data; it declares no members.
 */
package trucker.common.obstacle.domain;

public interface ObstacleRepository {

}
