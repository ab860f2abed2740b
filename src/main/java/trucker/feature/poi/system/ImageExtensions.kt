/*
 * Loads a drawable resource as a HERE SDK MapImage through MapImageFactory.
 */
package trucker.feature.poi.system

import android.content.Context

import androidx.annotation.DrawableRes

import com.here.sdk.mapview.MapImage
import com.here.sdk.mapview.MapImageFactory

fun Context.image(@DrawableRes resId: Int): MapImage {
    return MapImageFactory.fromResource(resources, resId)
}
