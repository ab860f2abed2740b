/*
 * Runs the photo upload use cases under Robolectric against a Firebase app built from minimal
 * options, with Koin holding the Firebase, auth and photo upload modules. Firebase is set up
 * before Koin starts, and the cached user id is cleared before authorization. Both uploads are
 * queued before the upload-state flow is observed. The test then polls that flow, idling the main
 * looper, until the existing photo's entry reaches Done or sixty seconds pass. It then checks the
 * stored path, the stored bytes and the error for the absent file.
 */
package trucker.common.photo

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.photo.upload.di.PhotoUploadModuleKt
import trucker.common.photo.upload.domain.PhotoUploadUseCase
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.auth.model.FirebaseUser
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.library.photo.model.PhotoUpload
import java.io.File

/** A photo is uploaded into the driver's folder and its download URL is reported under the photo's Uri; a missing file is reported as an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoUploadTest {
    /**
     * Koin keeps one global context, and startKoin fails if one is already running, so each test
     * stops it here.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun uploadReportsTheDownloadUrlAndAMissingFileAnError() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Drops FirebaseApp instances left by earlier tests in this JVM, so initializeApp does not
        // meet an existing default app.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(firebaseModule, firebaseAuthModule, PhotoUploadModuleKt.photoUploadModule) }
        // Clears the cached user id so AuthorizeUser resolves the user now rather than reusing one
        // from an earlier test.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        // The cast throws unless authorization yields Authorized; the uid builds the folder the
        // assertion below expects.
        val uid = (get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() as FirebaseUser.Authorized).userUid
        // The 2048 bytes run 0 to 255 and wrap back to 0, because toByte keeps the low eight bits,
        // so the byte comparison below catches truncation or reordering.
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // This file is never written, so its upload has nothing to read.
        val missing = File(app.cacheDir, "gone.jpg")

        // The assertion below expects the stored name to have its colon turned into an underscore
        // and "images" put in front: "12:30.jpg" becomes "images12_30.jpg".
        get<PhotoUploadUseCase.Upload>(PhotoUploadUseCase.Upload::class.java)(PhotoUpload("12:30.jpg", photo.path, PhotoUpload.FirebaseFolder.REPORTS_FOLDER))
        get<PhotoUploadUseCase.Upload>(PhotoUploadUseCase.Upload::class.java)(PhotoUpload("x.jpg", missing.path, PhotoUpload.FirebaseFolder.REPORTS_FOLDER))
        val uploads = get<PhotoUploadUseCase.ObserveUploading>(PhotoUploadUseCase.ObserveUploading::class.java)(Unit)
        val deadline = System.currentTimeMillis() + 60_000
        // Each call takes the current state map once; states are keyed by the file Uri of the
        // local photo.
        fun done() = runBlocking { uploads.first()[Uri.fromFile(photo)] is PhotoUploadResponse.Done }
        // Idling the main looper runs callbacks posted to it. If the deadline passes first, the
        // cast on the Done state below throws.
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        val states = uploads.first()
        val url = Uri.parse((states[Uri.fromFile(photo)] as PhotoUploadResponse.Done).path)
        assertTrue(url.path!!, url.path!!.endsWith("users/$uid/reports/images12_30.jpg"))
        // The path of the download URL is read as a local file, and it must hold exactly the bytes
        // written above.
        assertEquals(photo.readBytes().toList(), File(url.path!!).readBytes().toList())
        assertTrue(states[Uri.fromFile(missing)] is PhotoUploadResponse.Error)
    }
}
