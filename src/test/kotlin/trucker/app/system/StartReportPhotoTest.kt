package trucker.app.system

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.management.domain.CurrentReportUseCase
import java.io.File

/** The report detail's "add photo" tile opens the gallery; the picked image is uploaded (storage stand-in) and shown among the report's photos. */
@RunWith(RobolectricTestRunner::class)
class StartReportPhotoTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPhotoPickedFromTheGalleryIsAddedToTheReport() {
        val app = StartedApp()
        app.openReportDetail()
        val photos = app.screen().requireViewById<RecyclerView>(R.id.report_photos)
        app.waitFor("the add photo tile shows") { photos.adapter?.itemCount == 1 && photos.findViewHolderForAdapterPosition(0) != null }
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.waitFor("the gallery is asked for an image") { shadowOf(app.activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        val picked = File.createTempFile("bridge", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val current = get<CurrentReportUseCase.Load>(CurrentReportUseCase.Load::class.java)
        fun reportPhotos() = (current(Unit) as RoutingQualityReport).photos
        app.waitFor("the uploaded photo is the report's") { reportPhotos().size == 1 }
        assertEquals(2048L, File(Uri.parse(reportPhotos().single().toString()).path!!).length())
        app.waitFor("the detail lists the photo and the add tile") { photos.adapter?.itemCount == 2 }
    }
}
