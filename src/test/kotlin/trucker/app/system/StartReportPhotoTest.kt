package trucker.app.system

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.management.domain.CurrentReportUseCase
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The report detail's "add photo" tile opens the gallery; the picked image is uploaded (storage stand-in) and shown among the report's photos; with a second photo (one wide, one tall), both and the add tile show whole, side by side within the list's width, level and as tall as each other, near their width; saved, Save is no longer offered and Back leaves without asking, and another report opens without that photo. */
@RunWith(RobolectricTestRunner::class)
class StartReportPhotoTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPhotoPickedFromTheGalleryIsAddedToTheReport() {
        val app = StartedApp()
        val repository = app.openReportDetail()
        val photos = app.screen().requireViewById<RecyclerView>(R.id.report_photos)
        app.waitFor("the add photo tile shows") { photos.adapter?.itemCount == 1 && photos.findViewHolderForAdapterPosition(0) != null }
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.waitFor("the gallery is asked for an image") { shadowOf(app.activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        fun picture(name: String, width: Int, height: Int) = File.createTempFile(name, ".jpg").apply { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        val picked = picture("bridge", 800, 600)
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val current = get<CurrentReportUseCase.Load>(CurrentReportUseCase.Load::class.java)
        fun reportPhotos() = (current(Unit) as RoutingQualityReport).photos
        app.waitFor("the uploaded photo is the report's") { reportPhotos().size == 1 }
        assertEquals(picked.length(), File(Uri.parse(reportPhotos().single().toString()).path!!).length())
        app.waitFor("the detail lists the photo and the add tile") { photos.adapter?.itemCount == 2 && photos.findViewHolderForAdapterPosition(1) != null }

        // a second photo: both photos and the add tile show whole, side by side, within the list's width
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.waitFor("the gallery is asked again") { shadowOf(app.activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture("yard", 300, 900))))
        fun tiles() = (0..2).map { photos.findViewHolderForAdapterPosition(it)?.itemView }
        app.waitFor("two photos and the add tile are laid out") { reportPhotos().size == 2 && tiles().all { it != null } && (0..1).all { tiles()[it]!!.requireViewById<ImageView>(R.id.photo).drawable != null } }
        app.idle()
        assertEquals(listOf(true, true, true), tiles().map { it!!.left >= 0 && it.right <= photos.width && it.width > 0 })
        assertEquals(listOf(true, true), tiles().zipWithNext { a, b -> a!!.right <= b!!.left })
        // each tile as tall as the others and near its width, the add tile level with the photos, each picture within its tile
        assertEquals(listOf(true, true, true), tiles().map { it!!.top == tiles()[0]!!.top && it.height == tiles()[0]!!.height && Math.abs(it.height - it.width) <= it.width / 4 })
        assertEquals(listOf(true, true), (0..1).map { tiles()[it]!!.requireViewById<ImageView>(R.id.photo).let { p -> p.height in 1..tiles()[it]!!.height } })

        // saved, the report is no longer offered for saving and Back leaves it without asking
        val menu = app.screen().requireViewById<Toolbar>(R.id.toolbar).menu
        app.waitFor("saving is offered") { menu.findItem(R.id.save).isVisible }
        menu.performIdentifierAction(R.id.save, 0)
        app.at(R.id.reportUpdatedFragment)
        app.dialog().requireViewById<View>(R.id.close).performClick()
        app.at(R.id.reportDetailFragment)
        app.waitFor("saving is no longer offered") { !app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).isVisible }
        repository.send(RoutingQualityReport(RoutingQualityReport.Id("report_8"), ZonedDateTime.now(), NewReportTypes.MAP_OR_ROUTING_ISSUE, "wrong-height", "Oak Bridge", "", Coordinate.fromDoubles(41.8, -87.6), emptyList()))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.driversReportsFragment)

        // another report opens without the first one's photo
        val reports = app.screen().requireViewById<RecyclerView>(R.id.reports_list)
        fun oak() = (0 until reports.childCount).map { reports.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.report_name)?.text == "Oak Bridge" }
        app.waitFor("the other report is listed") { oak() != null }
        oak()!!.performClick()
        app.at(R.id.reportDetailFragment)
        app.waitFor("the other report shows") { app.screen().requireViewById<TextView>(R.id.report_name).text == "Oak Bridge" }
        app.idle()
        assertEquals(emptyList<Any>(), reportPhotos())
        assertEquals(1, app.screen().requireViewById<RecyclerView>(R.id.report_photos).adapter?.itemCount)
        assertEquals(false, app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).isVisible)
    }
}
