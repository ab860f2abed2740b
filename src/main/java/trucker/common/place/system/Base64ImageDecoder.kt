/*
 * Decodes Base64 image text, taking whatever follows the first comma, as an SVG or else as a
 * raster image, and draws it centered inside a 4:3 frame with a rounded border and a white inner
 * panel. decodeEncodedImage tries the SVG path first and falls back to tryToGetBitmapAgain. Both
 * paths ask getData for a frame bitmap, its canvas and the target box, then paint the image into
 * that box. An SVG failure is swallowed, and a raster failure is logged and yields null.
 */
package trucker.common.place.system

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Base64
import androidx.core.graphics.createBitmap
import trucker.library.logging.ViewTree
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import kotlin.math.roundToInt

object Base64ImageDecoder {
    /**
     * Fill of the outer rounded rectangle; the white inner rectangle covers all of it except a
     * band one ratio wide, so this color shows only as the border.
     */
    val borderColor = Color.parseColor("#664e3a30")

    /**
     * Returns decoded bytes, not encoded ones. When the string has no comma, indexOf gives -1 and
     * the whole string is decoded.
     */
    fun encodeStringToByteArray(string: String): ByteArray = Base64.decode(
        string.substring(string.indexOf(",") + 1).encodeToByteArray(),
        Base64.DEFAULT,
    )

    @Throws(SVGParseException::class)
    fun getBitmapFromEncodedSVG(encodedSVG: String): Bitmap {
        // The decoded bytes are read as UTF-8 SVG text; a parse failure throws SVGParseException
        // to the caller.
        val svg = SVG.getFromString(encodeStringToByteArray(encodedSVG).decodeToString())
        // -1 means the document does not specify the dimension
        val documentWidth = if (svg.documentWidth != -1f) {
            svg.documentWidth
        } else {
            // The 80x60 fallbacks are themselves 4:3, giving the 104x78 frame traced in getData.
            80f
        }
        val documentHeight = if (svg.documentHeight != -1f) {
            svg.documentHeight
        } else {
            60f
        }

        val renderModel = getData(documentWidth.roundToInt(), documentHeight.roundToInt())
        val canvas = renderModel.canvas
        val box = renderModel.rect
        // Setting the viewport to the centered box makes the SVG scale into that box rather than
        // draw at the canvas origin.
        val renderOptions = RenderOptions().viewPort(box.left, box.top, box.width(), box.height())
        svg.renderToCanvas(canvas, renderOptions)

        return renderModel.bitmap
    }

    /**
     * Builds a 4:3 frame 30% larger than the image along the side that fills it first. For example, 80x60 gives 104x78, with
     * ratio 1.3 and the image box at left 12, top 9.
     */
    fun getData(svgWidth: Int, svgHeight: Int): RenderModel {
        val layoutRatio = 4 / 3f
        val layoutWidth: Float
        val layoutHeight: Float
        // This picks the side that fills the 4:3 frame first. For 200x60, 60 * 4/3 = 80 < 200, so
        // the width branch gives 260x195.
        if (svgHeight * layoutRatio >= svgWidth) {
            layoutHeight = svgHeight + 0.3f * svgHeight
            layoutWidth = layoutHeight * layoutRatio
        } else {
            layoutWidth = svgWidth + 0.3f * svgWidth
            // 0.75 is the inverse of layoutRatio, so both branches keep the frame at 4:3.
            layoutHeight = 0.75f * layoutWidth
        }
        val layoutBitmap = createBitmap(layoutWidth.roundToInt(), layoutHeight.roundToInt())
        val canvas = Canvas(layoutBitmap)
        // Border width and corner radius scale against an 80-wide reference; a 104-wide frame
        // gives ratio 1.3 and a 2.6 corner radius.
        val ratio = layoutWidth / 80f
        val borderPaint = Paint().apply {
            color = borderColor
        }
        canvas.drawRoundRect(
            RectF(0f, 0f, layoutWidth, layoutHeight),
            2 * ratio, 2 * ratio, borderPaint,
        )

        val bgPaint = Paint().apply {
            color = Color.WHITE
        }
        val indent = ratio
        canvas.drawRect(RectF(indent, indent, layoutWidth - indent, layoutHeight - indent), bgPaint)
        // This centers the image in the frame. For 200x60 in 260x195, left is 30 and top is 67.5.
        val left = (layoutWidth - svgWidth) / 2f
        val top = (layoutHeight - svgHeight) / 2f
        return RenderModel(
            bitmap = layoutBitmap,
            canvas = canvas,
            rect = RectF(left, top, left + svgWidth, top + svgHeight)
        )
    }

    /** A brand image kept in Base64: as an SVG, else as a bitmap; null when neither decodes. */
    fun decodeEncodedImage(encodedImage: String): Bitmap? =
        runCatching { getBitmapFromEncodedSVG(encodedImage) }.getOrNull() ?: tryToGetBitmapAgain(encodedImage)

    /**
     * BitmapFactory returns null for bytes it cannot decode, so bitmap.width then throws and the
     * catch returns null.
     */
    fun tryToGetBitmapAgain(encodedImage: String): Bitmap? {
        return try {
            val bitmap = encodeStringToByteArray(encodedImage).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            val renderModel = getData(bitmap.width, bitmap.height)
            // A null source rect draws the whole bitmap, scaled to fill the centered box.
            renderModel.canvas.drawBitmap(bitmap, null, renderModel.rect, null)
            renderModel.bitmap
        } catch (throwable: Throwable) {
            ViewTree.logE(encodedImage, "getBitmapFromEncodedImage error: $throwable")
            null
        }
    }

    /**
     * The canvas draws into bitmap, and rect is the box inside it that the image must fill.
     */
    data class RenderModel(
        val bitmap: Bitmap,
        val canvas: Canvas,
        val rect: RectF,
    )
}
