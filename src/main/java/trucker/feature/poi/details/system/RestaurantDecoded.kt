package trucker.feature.poi.details.system

import android.graphics.Bitmap

/**
 * bitmap can be null, so users must handle a name with no image.
 */
internal data class RestaurantDecoded(val name: String, val bitmap: Bitmap?)
