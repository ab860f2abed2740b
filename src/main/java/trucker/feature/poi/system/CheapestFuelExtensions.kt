/*
 * Draws fuel-station map pins into bitmaps and wraps them as HERE SDK map markers. toFuelMarker
 * passes a FuelIconState's background and price to createFuelMarker, with no thunder price
 * (FuelIconState carries none). That function paints a filled, outlined shape with a pointed
 * bottom, an optional tinted icon and the price text. When a thunder price is present, it is
 * drawn as the main price, and the regular price is crossed out in a gray top bar. The pin outline
 * is built on the first call and kept in the file-level path for all later calls.
 */
package trucker.feature.poi.system

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap

import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Metadata
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.truckersreport.hammer.R

import trucker.common.design.system.dpToIntPx

import trucker.common.maps.here.toHere
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.poi.model.PoiIconBackground
import trucker.feature.poi.presentation.FuelIconState

private fun createFuelMarker(
    context: Context,
    background: PoiIconBackground,
    price: String,
    thunderPrice: String?,
): Bitmap {
    // Sizes mix units: the marker and icon sizes come from dpToIntPx, the text and bar sizes are
    // density-scaled floats, and the stroke is a fixed 4 pixels.
    val (markerWidth, markerHeight) = listOf(context.resources.dpToIntPx(80), context.resources.dpToIntPx(74))
    val textSize = 14 * context.resources.displayMetrics.density
    val iconSize = context.resources.dpToIntPx(18)
    val (strokeWidth, priceBarHeight, roundRectWidth, roundRectHeight) =
        with(context.resources.displayMetrics.density) {
            listOf(4f, 28 * this, markerWidth - 4f, markerHeight - 4f)
        }
    // With a density of 2, r1 is 16 pixels, r2 is 24 pixels and priceBarHeight is 56 pixels.
    val (r1, r2) = listOf(8, 12).map { it * context.resources.displayMetrics.density }
    
    val marker = path ?: Path().apply {
        moveTo(strokeWidth, priceBarHeight)
        lineTo(roundRectWidth, priceBarHeight)
        lineTo(roundRectWidth, roundRectHeight - r2 - r1)
        arcTo(
            roundRectWidth - r1,
            roundRectHeight - r2 - r1,
            roundRectWidth,
            roundRectHeight - r2,
            0f,
            90f,
            false
        )
        // These three lines form the pin's tip, a notch r2 wide and centred on the marker,
        // pointing down to roundRectHeight.
        lineTo(markerWidth / 2 + r2 / 2f, roundRectHeight - r2)
        lineTo(markerWidth / 2f, roundRectHeight)
        lineTo(markerWidth / 2 - r2 / 2f, roundRectHeight - r2)
        lineTo(strokeWidth + r1, roundRectHeight - r2)
        arcTo(
            strokeWidth,
            roundRectHeight - r2 - r1,
            strokeWidth + r1,
            roundRectHeight - r2,
            90f,
            90f,
            false
        )
        lineTo(strokeWidth, priceBarHeight)
        close()
    }.also {
        path = it
    }
    
    val tintColor = context.getColor(R.color.mapPinTint)
    val fillColor = context.getColor(background.fillColor)
    val strokeColor = context.getColor(background.strokeColor)
    val markerBitmap = createBitmap(markerWidth, markerHeight)
    val bitmapCanvas = Canvas(markerBitmap)
    val paint = Paint().apply {
        this.strokeWidth = strokeWidth
        isAntiAlias = true
        this.textSize = textSize
    }
    
    //draw background
    paint.color = fillColor
    paint.style = Paint.Style.FILL
    bitmapCanvas.drawPath(marker, paint)
    
    //draw border
    paint.color = strokeColor
    paint.style = Paint.Style.STROKE
    bitmapCanvas.drawPath(marker, paint)
    
    with(background.icon) {
        // An icon id of 0 means no icon, so nothing is drawn here and the price text starts
        // further left.
        if (this != 0) {
            ContextCompat.getDrawable(context, this)?.apply {
                setTint(tintColor)
            }?.toBitmap(iconSize, iconSize)?.let { icon ->
                bitmapCanvas.drawBitmap(
                    icon,
                    strokeWidth + r1 / 2,
                    priceBarHeight + (markerHeight - priceBarHeight - iconSize) / 4,
                    null
                )
            }
        }
    }
    //draw price text
    paint.color = tintColor
    paint.typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_semibold)
    paint.style = Paint.Style.FILL
    paint.letterSpacing = 0.1f
    bitmapCanvas.drawText(
        thunderPrice ?: price,
        roundRectWidth / 10 * (if (background.icon == 0) 3 else 4),
        priceBarHeight + (markerHeight - priceBarHeight - r2) / 2 + r2 - textSize / 2,
        paint
    )
    if (thunderPrice != null) {
        paint.color = context.getColor(R.color.gray)
        // The gray bar fills the area above priceBarHeight inside the stroke, so the crossed-out
        // regular price sits on its own band.
        bitmapCanvas.drawRect(
            strokeWidth / 2,
            strokeWidth,
            markerWidth - strokeWidth / 2,
            priceBarHeight,
            paint
        )
        paint.color = tintColor
        paint.isStrikeThruText = true
        //Center text horizontally
        val bounds = Rect()
        paint.getTextBounds(price, 0, price.length, bounds)
        // bounds.width() is an Int, so halving it truncates before the subtraction; x places the
        // measured text around the marker's centre.
        val x = markerWidth / 2f - bounds.width() / 2
        bitmapCanvas.drawText(price, x, priceBarHeight / 2f + textSize / 2, paint)
    }
    return markerBitmap
}

private var path: Path? = null

fun FuelIconState.toFuelMarker(context: Context): MapMarker {
    val image =
        MapImageFactory.fromBitmap(createFuelMarker(context, iconBackground, price, null))
    return MapMarker(coordinate.toHere(), image).apply {
        metadata = Metadata().apply {
            setCustomValue("info", PoiMarkerInfo(model, false))
        }
        // Anchoring at the bottom centre puts the pin's tip on the coordinate.
        anchor = Anchor2D(0.5, 1.0)
    }
}

fun List<FuelIconState>.toFuelMarkers(context: Context): List<MapMarker> {
    return map { it.toFuelMarker(context) }
}
