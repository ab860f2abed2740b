/*
 * Pairs an access key id with its secret as one immutable value.
 */
package trucker.common.security.model

data class HereAccessKey(
    val accessKeyId: String,
    val accessKeySecret: String,
)
