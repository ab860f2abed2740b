@file:JvmName("Dimensions")

package trucker.common.design.system

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** [dp] density-independent pixels in pixels of this screen. */
fun Context.dpToPx(dp: Int): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/** [dp] in whole pixels, rounded to the nearest. */
fun Resources.dpToIntPx(dp: Int): Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics))
