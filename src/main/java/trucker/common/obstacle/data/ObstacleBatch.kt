/*
 * One fetched update: new version, removed obstacle ids and changed obstacles.
 */
package trucker.common.obstacle.data

import trucker.common.obstacle.model.Obstacle

data class ObstacleBatch(
    val version: String,
    val deleted: Set<Obstacle.Id>,
    val updated: Set<Obstacle>
)
