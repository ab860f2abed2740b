/*
 * Describes one purchase transaction: token, order and product identifiers, state, quantity and
 * renewal, acknowledgement and suspension flags. Every field has a default, so an instance can be
 * built without arguments, and purchaseTime then takes its creation time.
 */
package trucker.feature.revenue.cat.data

import com.google.firebase.Timestamp

import java.util.Date

@Suppress("MagicNumber")
data class RevenueCatControllerImplFirebaseBillingTransaction(
    val json: String = "",
    val purchaseToken: String = "",
    val orderId: String? = null,
    val productId: String? = null,
    val products: List<String> = emptyList(),
    val purchaseState: Int = 0,
    val quantity: Int = 0,
    val autoRenewing: Boolean = false,
    val acknowledged: Boolean = false,
    val suspended: Boolean = false,
    val purchaseTime: Timestamp = Timestamp(Date())
)
