/*
 * Wraps one key string in an immutable data class with value equality.
 */
package trucker.common.security.model

data class TruckerApi(
    val truckerApiKey: String,
)
