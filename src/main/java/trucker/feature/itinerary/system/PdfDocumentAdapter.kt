/*
 * Hands an already-rendered PDF file to the Android print framework unchanged. onLayout reports a
 * document with an unknown page count without opening the file. onWrite copies the whole file to
 * the destination whatever page ranges were asked for, then reports all pages written. The file at
 * pathName has to stay readable until the framework stops calling onWrite.
 */
package trucker.feature.itinerary.system

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PdfDocumentAdapter(
    private val pathName: String
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback, metadata: Bundle
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }

        val builder = PrintDocumentInfo
            .Builder("Route itinerary")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // The second argument reports a changed layout only when the attributes differ, so the
        // framework can reuse earlier output otherwise.
        callback.onLayoutFinished(builder, newAttributes != oldAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>, destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?, callback: WriteResultCallback
    ) {
        // If the file cannot be opened, for example because it is missing, the write is reported
        // as failed.
        val input = try {
            FileInputStream(File(pathName))
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
            return
        }

        try {
            input.use {
                FileOutputStream(destination.fileDescriptor).use {
                    input.copyTo(it, bufferSize = 8192)
                }
            }
            // Cancellation is checked only after the full copy has finished.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
            } else callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
        }
    }
}
