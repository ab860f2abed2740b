/*
 * Groups a device's identifying strings and its Android version as data.
 */
package trucker.common.android.model

data class Device(
    val manufacturer: String,
    val model: String,
    val brand: String,
    val fingerprint: String,
    val androidVersion: AndroidVersion
)
