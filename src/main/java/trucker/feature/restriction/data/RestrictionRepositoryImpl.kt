/*
 * Turns map pick results into truck restriction models with icons and publishes them through a
 * StateFlow. store keeps the vehicle-restriction results, converts each one and asks the HERE SDK
 * icon provider for a 128×128 icon. Entries the converter rejects are dropped. With no icon
 * provider the list is empty. Each store call replaces the whole published list.
 */
package trucker.feature.restriction.data

import android.graphics.Bitmap
import com.here.sdk.core.Size2D
import com.here.sdk.mapview.IconProvider
import com.here.sdk.mapview.IconProviderAssetType
import com.here.sdk.mapview.IconProviderError
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.PickMapContentResult
import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapContent.TruckRestrictionModel
import trucker.common.maps.model.Restriction
import trucker.common.maps.model.RestrictionIcon
import trucker.feature.restriction.domain.RestrictionRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RestrictionRepositoryImpl(
    private val converter: RestrictionConverter,
) : RestrictionRepository {
    val values = MutableStateFlow<List<TruckRestrictionModel>>(emptyList())

    suspend fun store(results: List<PickMapContentResult?>) {
        // filterIsInstance drops null entries as well as other result kinds.
        val data = results.filterIsInstance<PickMapContentResult.VehicleRestrictionResult>()

        values.value = data.toDomain()
    }

    /**
     * Each icon request suspends until its callback replies, so icons are made one at a time, in
     * list order. The request is made only after the converter returns a restriction.
     */
    private suspend fun List<PickMapContentResult.VehicleRestrictionResult>.toDomain() =
        HereSDKManager.iconProvider?.let { iconProvider -> mapNotNull { result ->
            converter.toDomain(result.vehicleRestriction)?.let { restriction ->
                val iconBitmap = suspendCoroutine { continuation ->
                    iconProvider.createVehicleRestrictionIcon(
                        result,
                        MapScheme.NORMAL_DAY,
                        IconProviderAssetType.UI,
                        Size2D(128.0, 128.0),
                        object: IconProvider.IconCallback {
                            override fun onCreateIconReply(bitmap: Bitmap?, description: String?, error: IconProviderError?) {
                                // A missing bitmap resumes with a null icon rather than failing,
                                // and any error or description is ignored, so the restriction is
                                // still kept.
                                continuation.resume(bitmap?.let(::RestrictionIcon))
                            }
                        }
                    )
                }

                TruckRestrictionModel(restriction, iconBitmap)
            }
        // Keep only the first restriction of each type: a specific restriction's type (height,
        // weight, ...) and a hazardous material's kind each count as a type of their own
        }.distinctBy { (it.restriction as? Restriction.Specific)?.type ?: (it.restriction as? Restriction.HazardousMaterial)?.hazMat ?: it.restriction.javaClass.simpleName } } ?: emptyList()
}
