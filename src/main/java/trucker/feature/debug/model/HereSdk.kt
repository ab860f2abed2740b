/*
 * Describes the HERE SDK's version and status, plus an optional update.
 */
package trucker.feature.debug.model

data class HereSdk(
    val version: String,
    val status: String,
    val timestamp: String,
    val update: Update?
)
