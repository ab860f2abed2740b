/*
 * Pairs a client id with a secret key as one immutable value.
 */
package trucker.common.security.model

data class Weather(
    val clientId: String,
    val secretKey: String,
)
