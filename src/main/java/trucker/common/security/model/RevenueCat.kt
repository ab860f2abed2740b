/*
 * Wraps a single API key string as an immutable value type.
 */
package trucker.common.security.model

data class RevenueCat(val apiKey: String)
