package trucker.feature.poi.details.system

import android.graphics.Bitmap

/**
 * image can be null, so users must handle a name with no image.
 */
data class RestaurantDecoded(val name: String, val image: Bitmap?)
