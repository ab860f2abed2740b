/*
 * Marks an obstacle as relevant always or only under specific conditions.
 */
package trucker.common.obstacle.model

sealed interface Relevance {
    data object Generic : Relevance

    data class Specific(@JvmField val conditions: Set<Condition>) :
        Relevance
}
