/*
 * Holds a list of product strings nested under a revenueCat key, empty by default.
 */
package trucker.feature.revenue.cat.data

internal data class FirebaseProducts(
    val revenueCat: Payload = Payload(),
) {
    data class Payload(
        val products: List<String> = emptyList(),
    )
}
