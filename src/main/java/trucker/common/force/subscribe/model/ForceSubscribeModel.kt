/*
 * Holds text options, two button labels and an optional Subscription together.
 */
package trucker.common.force.subscribe.model

data class ForceSubscribeModel(
    val textOptions: ArrayList<TextOption>,
    val payButtonText: String,
    val cancelButtonText: String,
    val subscription: Subscription?,
)
