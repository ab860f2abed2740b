/*
 * Holds a user's id, device model and HERE SDK details.
 */
package trucker.feature.debug.model

data class FirebaseUser(
    val userId: String?,
    val deviceModel: String,
    val hereSdk: HereSdk
)
