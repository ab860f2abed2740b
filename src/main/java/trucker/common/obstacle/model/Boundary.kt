package trucker.common.obstacle.model

/**
 * Boxes are held as a set, so duplicates collapse and equality ignores order.
 */
data class Boundary(
    val boxes: Set<BoundaryBox>
)
