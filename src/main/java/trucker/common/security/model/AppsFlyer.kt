/*
 * Wraps one dev key string in an immutable value with data-class equality.
 */
package trucker.common.security.model

data class AppsFlyer(
    val devKey: String
)
