/*
 * Shows a route itinerary as a list and prints it on request. Each state from the view model
 * replaces the adapter's rows. When the view model emits a Print event, the rows the adapter
 * currently holds are drawn onto A4 pages of a PdfDocument, written to a temp file in the cache
 * directory, and passed by path to the system print service. Both the event and the state handlers
 * cast the list's adapter to ItineraryListAdapter, so they rely on onInitializeViews having
 * installed it.
 */
package trucker.feature.itinerary.system

import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import java.io.File
import java.io.FileOutputStream
import trucker.library.logging.logE

abstract class ItineraryFragment
    : BaseFragment(R.layout.route_itinerary_fragment) {

    // Subclasses decide this value; it is passed once to the adapter when the list is configured.
    abstract val selectable: Boolean
    private val viewModel by viewModel<ItineraryViewModel>()
    private val itineraryList by bindView<RecyclerView>(R.id.itinerary_list)

    override fun onInitializeViews() {
        itineraryList.configureAsList(
            ItineraryListAdapter(viewModel, selectable),
            divider = ItemDivider.INNER
        )
    }

    override suspend fun onBindEvents() {
        // Print is the only event handled; each one renders and prints the whole list again.
        bindBy(viewModel.events.asSharedFlow()) {
                when (it) {
                    is ItineraryViewModel.Event.Print -> {
                        val activity = this.activity
                        // With no attached activity the event is dropped, and nothing is rendered
                        // or printed.
                        if (activity != null) {
                            // Serves only as the receiver for logE in the catch blocks; it takes
                            // no part in building the PDF.
                            val creator = PdfDocumentCreator()
                            val adapter = this@ItineraryFragment
                                .itineraryList.adapter as ItineraryListAdapter
                            // Rows are taken from the adapter, so the PDF matches what was last
                            // submitted to the list.
                            val list = adapter.currentList
                            val path = activity.cacheDir
                            // The millisecond timestamp in the prefix, together with
                            // createTempFile's own unique part, gives each print its own file in
                            // cacheDir.
                            val file = File.createTempFile(
                                "route_${System.currentTimeMillis()}",
                                ".pdf", path
                            )
                            file.createNewFile()

                            val primaryText = TextPaint().apply {
                                textSize = 16f
                                color = activity.resources.getColor(
                                    R.color.black, null
                                )
                                typeface = ResourcesCompat.getFont(
                                    activity,
                                    R.font.barlow_semi_condensed_semibold
                                )
                            }

                            // Gap between the icon column at x = 32 and the text, so text starts
                            // at x = 72.
                            val xPadding = 40

                            val secondaryText = TextPaint().apply {
                                textSize = 14f
                                color = activity.resources.getColor(
                                    R.color.black, null
                                )
                                typeface = ResourcesCompat.getFont(
                                    activity,
                                    R.font.barlow_semi_condensed_medium
                                )
                            }
                            // Outline used for the numbered circle of waypoint rows.
                            val iconStroke = Paint().apply {
                                color = activity.resources.getColor(
                                    R.color.black, null
                                )
                                style = Paint.Style.STROKE
                                strokeWidth = 2f
                            }

                            val document = PdfDocument()
                            try {
                                // 595 x 842 points is A4 at 72 points per inch.
                                var page = document.startPage(
                                    PdfDocument.PageInfo.Builder(
                                        595, 842, 1
                                    ).create()
                                )
                                var canvas = page.canvas
                                // Top of the current row in points; the first row starts 32 points
                                // below the page edge.
                                var y = 32
                                list.forEachIndexed { index, row ->
                                    // An A4 page holds 19 rows
                                    if (index > 0 && index % 19 == 0) {
                                        // A new page starts at index 19, 38, and so on; index 0 is
                                        // excluded so the first page is not finished before it
                                        // gets a row. The last row on a page, index 18, has its
                                        // top at 32 + 18 * 42 = 788 and its second baseline at
                                        // 820, inside the 842-point height.
                                        document.finishPage(page)
                                        page = document.startPage(
                                            PdfDocument.PageInfo.Builder(
                                                595, 842, 1
                                            ).create()
                                        )
                                        canvas = page.canvas
                                        y = 32
                                    }

                                    when (row) {
                                        is ItineraryViewModel.State.Row.ManeuverItem -> {
                                            // The icon is drawn in a 24 x 20 box at x 32..56 and y
                                            // + 4..y + 24, left of the text column.
                                            val icon = activity.getDrawable(
                                                row.icon
                                            )
                                            if (icon != null) {
                                                icon.setBounds(
                                                    32, y + 4, 56,
                                                    y + 24
                                                )
                                                icon.draw(canvas)
                                            }

                                            // The description is followed by the formatted
                                            // distance string, all on one line.
                                            val primary = activity.resources.getString(
                                                row.description
                                            ) + activity.resources.getString(
                                                R.string.pdf_file_in, row.distance
                                            )
                                            // The first line's baseline is y + 16 and the optional
                                            // second line's is y + 32; both fit within the
                                            // 42-point row step.
                                            canvas.drawText(
                                                primary, 32f + xPadding,
                                                y + 16f, primaryText
                                            )

                                            // Maneuvers without a direction take only one line.
                                            if (row.direction != null) {
                                                canvas.drawText(
                                                    row.direction,
                                                    32f + xPadding, y + 32f,
                                                    secondaryText
                                                )
                                            }
                                        }

                                        is ItineraryViewModel.State.Row.WaypointItem -> {
                                            // The circle is centred at (44, y + 16) with radius
                                            // 12, lining it up with the maneuver icon box.
                                            canvas.drawCircle(32f + 12, y + 4f + 12, 12f, iconStroke)
                                            // orderNumber is shown one-based, so 0 prints as "1".
                                            val waypoint = (row.rawItem
                                                .orderNumber + 1).toString()
                                            // Half the measured width is subtracted to centre the
                                            // number on x = 44; the baseline y + 22 places
                                            // 16-point text roughly mid-circle.
                                            canvas.drawText(
                                                waypoint, 32f + 12f -
                                                        (primaryText.measureText(waypoint) / 2),
                                                y + 16f + 6f, primaryText
                                            )

                                            // With no secondary address the single line drops to
                                            // baseline y + 21, nearer the circle's centre;
                                            // otherwise it sits at y + 16 above the second line.
                                            canvas.drawText(
                                                activity.resources.getString(
                                                    row.type
                                                ) + " " + row.address.primary,
                                                32f + xPadding,
                                                if (row.address.secondary == null) y + 21f
                                                else y + 16f, primaryText
                                            )

                                            if (row.address.secondary != null) {
                                                canvas.drawText(
                                                    row.address.secondary,
                                                    32f + xPadding, y + 32f,
                                                    secondaryText
                                                )
                                            }
                                        }
                                    }

                                    // Each row takes 32 points plus 10 points of spacing, 42 in
                                    // all.
                                    y += 32 + 10
                                }
                                // The last page is finished whether it holds one row or 19.
                                document.finishPage(page)

                                // The finished document is written to the temp file, and use
                                // closes the stream.
                                FileOutputStream(file).use { document.writeTo(it) }
                            } catch (e: Exception) {
                                // Errors while drawing or writing are only logged; printing below
                                // is still attempted with the same file.
                                creator.logE(e)
                            } finally {
                                // Runs on success and failure alike, releasing the document's
                                // resources.
                                document.close()
                            }

                            // When no PrintManager is available, no print job is started.
                            val printer = activity.getSystemService(
                                PrintManager::class.java
                            )
                            if (printer != null) {
                                try {
                                    // Only the file path goes to the adapter, which reads the file
                                    // when the print framework asks for output.
                                    printer.print(
                                        "Document",
                                        PdfDocumentAdapter(file.absolutePath),
                                        PrintAttributes.Builder().build()
                                    )
                                } catch (e: Exception) {
                                    creator.logE(e)
                                }
                            }
                        }
                    }
                }
            }
    }

    // Each new state replaces the adapter's rows, which a later Print event then reads.
    override suspend fun onBindStates() {
        bindStates(viewModel) {
            (itineraryList.adapter as ItineraryListAdapter).submitList(it.rows)
        }
    }
}
