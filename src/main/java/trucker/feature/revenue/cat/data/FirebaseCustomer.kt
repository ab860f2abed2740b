/*
 * Holds a customer map nested under a revenueCat key, empty by default.
 */
package trucker.feature.revenue.cat.data

internal data class FirebaseCustomer(
    val revenueCat: Payload = Payload(),
) {
    data class Payload(
        val customer: Map<String, Any> = emptyMap(),
    )
}
