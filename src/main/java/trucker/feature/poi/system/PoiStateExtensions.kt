/*
 * Draws point-of-interest, cluster and waypoint images as bitmaps and wraps POI images in HERE SDK
 * map markers. PoiState.toBitmap is the main path: it builds a Key from the state's visual fields,
 * returns the cached bitmap on a hit, and otherwise draws either a round pin (no text) or a text
 * pill, enlarges it when highlighted and stores it in the shared LRU cache. toMarker places that
 * bitmap at the state's coordinate and stores a PoiMarkerInfo under the "info" metadata key, which
 * toModels reads back to recover the Poi headers. Cluster and waypoint bitmaps are drawn anew on
 * every call.
 */
package trucker.feature.poi.system

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.TextPaint

import androidx.annotation.DrawableRes
import androidx.collection.LruCache
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap

import androidx.core.graphics.drawable.toBitmap

import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Metadata
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.time.Duration
import com.truckersreport.hammer.R

import trucker.common.place.model.Poi
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.poi.presentation.PoiState
import trucker.common.design.system.dpToIntPx
import trucker.common.design.system.dpToPx

/**
 * Capacity is counted in bytes because sizeOf returns byteCount: 4096 * 1024 = 4,194,304 bytes,
 * after which least recently used bitmaps are evicted.
 */
private val cache = object : LruCache<Key, Bitmap>(4096 * DPI_TO_PX) {
	override fun sizeOf(key: Key, bitmap: Bitmap): Int =
		bitmap.byteCount
}

private const val DPI_TO_PX = 1024

/**
 * Draws an 80dp square with a faint outer circle filling it and a solid inner circle of radius
 * iconSize / 4 behind the centred text.
 */
internal fun createClusterBitmap(context: Context, text: String): Bitmap {
	val iconSize = context.resources.dpToIntPx(80)
	// Despite its name this holds the full side length, so every radius and centre below divides
	// it by 2.
	val radiusCircle = iconSize.toFloat()
	val textSizePx = radiusCircle / 4f
	val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val textPaint = TextPaint().apply {
		isAntiAlias = true
		textSize = textSizePx
		color = context.resources.getColor(R.color.white, null)
		typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_semibold)
	}
	val paint = Paint().apply {
		isAntiAlias = true
		color = context.getColor(R.color.sunset_orange)
		style = Paint.Style.FILL
	}
	// Alpha must be set after the colour, because setting the colour also replaces the alpha.
	paint.alpha = 55
	val widthText = textPaint.measureText(text)
	canvas.drawCircle(radiusCircle / 2, radiusCircle / 2, radiusCircle / 2, paint)
	paint.alpha = 255
	canvas.drawCircle(radiusCircle / 2, radiusCircle / 2, textSizePx, paint)
	canvas.drawText(text,
			radiusCircle / 2 - widthText / 2,
			radiusCircle / 2 + textSizePx / 3f,
			textPaint)
	return bitmap
}

internal fun createWaypointMarker(
	context: Context,
	waypoint: String,
	@DrawableRes id: Int
): Bitmap {
	// The drawable is stretched to fill 32x40dp, and non-blank label text is drawn with its
	// baseline at 40% of the width and 60% of the height.
	val width = context.resources.dpToIntPx(32)
	val height = context.resources.dpToIntPx(40)
	val textSizePx = height.toFloat() / 2f
	val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)
	val textPaint = TextPaint().apply {
		isAntiAlias = true
		textSize = textSizePx
		color = context.resources.getColor(R.color.white, null)
		typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_semibold)
	}
	val icon = context.getDrawable(id)
	icon?.toBitmap(width, height)
			?.let { canvas.drawBitmap(it, 0f, 0f, null) }
	if (waypoint.isNotBlank()) {
		canvas.drawText(
				waypoint,
				width * 0.4f,
				height * 0.6f,
				textPaint
		)
	}

	return bitmap
}

/**
 * Highlighted markers are 25% larger, e.g. 40x46 becomes 50x57 after truncation; otherwise the
 * same bitmap instance is returned.
 */
private fun Bitmap.scale(selected: Boolean): Bitmap {
	return if (selected) {
		Bitmap.createScaledBitmap(this,
				(width * 1.25).toInt(),
				(height * 1.25).toInt(),
				true)
	} else {
		this
	}
}

internal fun PoiState.toBitmap(context: Context): Bitmap {
	val text = model.text
	val key = Key(
			icon = icon,
			iconBackground = iconBackground,
			text = text,
			highlighted = highlighted,
			openStatus = openStatusColor
	)
	val fillColor = iconBackground.fillColor
	// The cached bitmap already includes the highlight scaling, since highlighted is part of the
	// key.
	val bitmap = cache[key]
	if (bitmap == null) {
		if (text.isNullOrBlank()) {
			// Round pin: a 40dp circle with a white 1dp rim, over an 8dp triangular tail whose tip
			// is the bottom centre at 46dp.
			val wideSide = context.dpToPx(40)
			val height = context.dpToPx(46)
			val triangleA = context.dpToPx(5)
			val triangleB = context.dpToPx(8)
			val strokeW = context.dpToPx(1)
			val path = Path().apply {
				moveTo(wideSide / 2, height)
				lineTo(wideSide / 2 - triangleB / 2, height - triangleB)
				lineTo(wideSide / 2 + triangleB / 2, height - triangleB)
				close()
			}
			return createBitmap(wideSide.toInt(), height.toInt())
					.applyCanvas {
						val paint = Paint().apply {
							isAntiAlias = true
							color = context.getColor(R.color.white)
							style = Paint.Style.FILL
						}
						drawPath(path, paint)
						drawCircle(wideSide / 2, wideSide / 2, wideSide / 2, paint)
						paint.color = context.getColor(fillColor)
						drawCircle(wideSide / 2, wideSide / 2, wideSide / 2 - strokeW, paint)
						context.getDrawable(icon)
								?.apply {
									val tint = context.getColor(R.color.mapPinTint)
									// mutate keeps the tint from spreading to other users of the
									// same drawable.
									mutate()
									setTint(tint)
								}
								?.toBitmap()
								?.let { drawBitmap(it, triangleB, triangleB, null) }
						// Open-status dot: CLEAR first punches a 6dp hole at (35dp, 31dp), then
						// SRC paints a 5dp dot in the status colour, leaving a transparent ring
						// around it.
						if (openStatusColor != R.color.transparent) {
							paint.color = context.getColor(R.color.transparent)
							paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
							val radius = triangleA
							val centerX = wideSide - triangleA
							val centerY = height - triangleA * 3
							drawCircle(centerX, centerY, radius + strokeW, paint)
							paint.color = context.getColor(openStatusColor)
							paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
							drawCircle(centerX, centerY, radius, paint)
						}
					}
					.scale(selected = highlighted)
					.also { cache.put(key, it) }
		} else {
			// Text pill: 40dp tall including an 8dp tail, the icon 20dp (or 0 when icon is 0),
			// with text sized 18dp.
			val height = context.dpToPx(40)
			val triangleA = context.dpToPx(8)
			val triangleB = context.dpToPx(6)
			val iconSize = if (icon == 0) 0 else (height / 2).toInt()
			val strokeW = context.dpToPx(1)
			val textPadding = context.dpToPx(18)
			val tint = context.getColor(R.color.mapPinTint)
			val background = context.getColor(fillColor)
			val textPaint = TextPaint().apply {
				textSize = textPadding
				color = context.resources.getColor(R.color.white, null)
				typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_condensed_semibold)
				letterSpacing = 0f
			}
			// E.g. icon present and text 30dp wide: 20 + 4 + 30 + 12 = 66dp wide.
			val width = iconSize + strokeW * 4 + textPaint.measureText(text) + triangleB * 2
			val path = Path().apply {
				moveTo(width / 2, height)
				lineTo(width / 2 - triangleA / 2, height - triangleA)
				lineTo(width / 2 + triangleA / 2, height - triangleA)
				close()
			}
			return createBitmap(width.toInt(), height.toInt())
					.applyCanvas {
						val paint = Paint().apply {
							isAntiAlias = true
							color = context.getColor(R.color.white)
							style = Paint.Style.FILL
						}
						drawPath(path, paint)
						// A corner radius equal to the height makes both ends fully rounded.
						val cornerRadius = height
						drawRoundRect(0f, 0f, width, height - triangleA, cornerRadius, cornerRadius, paint)
						paint.color = background
						paint.style = Paint.Style.FILL
						drawRoundRect(strokeW, strokeW, width - strokeW, height - triangleA - strokeW, cornerRadius - strokeW, cornerRadius - strokeW, paint)
						if (icon != 0) {
							context.getDrawable(icon)
									?.apply { setTint(tint) }
									?.toBitmap(iconSize, iconSize)
									?.let { drawBitmap(it, triangleB, triangleB, null) }
						}
						// Centres the text in the space right of the icon; with the 66dp example,
						// 6 + 20 + (66 - 6 - 20 - 2 - 30) / 2 = 30dp.
						val textX = triangleB + iconSize + (width - triangleB - iconSize - strokeW * 2f - textPaint.measureText(text)) / 2
						val textY = (height - triangleA) / 2f + textPaint.textSize / 3f
						drawText(text, textX, textY, textPaint)
					}
					.scale(selected = highlighted)
					.also { cache.put(key, it) }
		}
	} else {
		return bitmap
	}
}

internal fun PoiState.toMarker(
	context: Context,
	animate: Boolean
): MapMarker = MapMarker(
		GeoCoordinates(
				coordinate.latitude,
				coordinate.longitude
		),
		MapImageFactory.fromBitmap(toBitmap(context))
).apply {
	metadata = Metadata().apply {
		setCustomValue("info",
				PoiMarkerInfo(model, highlighted)
		)
	}
	// Bottom-centre anchor puts the tail tip on the coordinate.
	anchor = Anchor2D(0.5, 1.0)
	// A one-second fade when animated, none otherwise.
	fadeDuration = if (animate) {
		Duration.ofSeconds(1)
	} else {
		Duration.ofSeconds(0)
	}
}

internal fun List<PoiState>.toMarkers(
	context: Context,
	animate: Boolean
): ArrayList<MapMarker> = mapTo(
		ArrayList(size),
		{ it.toMarker(context, animate) }
)

/**
 * Markers without an "info" PoiMarkerInfo are skipped, so the result can be shorter than the
 * input.
 */
internal fun List<MapMarker>.toModels(): ArrayList<Poi.Header> = mapNotNullTo(
		ArrayList(size),
		{ (it.metadata?.getCustomValue("info") as? PoiMarkerInfo)?.model }
)
