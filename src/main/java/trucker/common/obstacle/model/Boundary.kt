/*
 * Groups a set of bounding boxes; equal boxes collapse into one entry.
 */
package trucker.common.obstacle.model

import trucker.common.maps.model.BoundingBox

data class Boundary(
    @JvmField val boxes: Set<BoundingBox>
)
