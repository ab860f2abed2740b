/*
 * Reads or writes the serialized field android_identifier as id, which is null when absent.
 */
package trucker.feature.revenue.cat.data

import com.google.gson.annotations.SerializedName

internal data class FirebaseSubscription(
    @SerializedName("android_identifier")
    val id: String? = null,
)
