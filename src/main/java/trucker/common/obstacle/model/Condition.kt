package trucker.common.obstacle.model

/**
 * One filter of an obstacle: it applies when every constraint holds.
 */
data class Condition(@JvmField val constraints: Set<Constraint>)
