/*
 * Pairs a required id string with a nullable price string.
 */
package trucker.common.force.subscribe.model

data class Subscription(
    val subscriptionId: String,
    val subscriptionPrice: String?,
)
