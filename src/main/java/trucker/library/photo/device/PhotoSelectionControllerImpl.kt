/*
 * Starts gallery picking or camera capture by queuing a block that runs against a
 * ComponentActivity, registers a result launcher on its registry and launches it at once. Each
 * picked or captured image is copied into a new cache file and emitted as a PhotoUpload on one
 * shared flow, which both launch methods return.
 */
package trucker.library.photo.device

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import trucker.library.activity.device.ActivityQueue
import trucker.library.photo.domain.PhotoSelectionController
import trucker.library.photo.model.PhotoUpload
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class PhotoSelectionControllerImpl(
    val context: Context,
    val activityQueue: ActivityQueue,
) :
    PhotoSelectionController {

    // FileProvider authority used for the camera output file
    private val authority: String by lazy { "${context.applicationContext.packageName}.cameramain" }

    var getContent: ActivityResultLauncher<String>? = null

    var takePicture: ActivityResultLauncher<Uri>? = null

    /**
     * Nothing is replayed, so a screen opened later (another report, another review) does not get
     * the photo an earlier one picked; one buffered value with DROP_OLDEST makes tryEmit always succeed.
     */
    val photoUpload = MutableSharedFlow<PhotoUpload>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun launchGallery(): Flow<PhotoUpload?> {
        activityQueue.add { activity ->
            check(activity is ComponentActivity)
            getContent =
                activity.activityResultRegistry.register(
                    "getContent",
                    ActivityResultContracts.GetContent()
                ) { uri ->
                    uri?.let {
                        // A null uri (picker dismissed) emits nothing, so collectors never receive
                        // null despite the nullable flow type.
                        photoUpload.tryEmit(it.toPhotoUpload())
                    }

                }
            getContent?.launch("image/*")
        }
        // Returned before the queued block runs; with no replay, a result that arrives while
        // nobody collects is dropped.
        return photoUpload
    }

    override fun launchCamera(): Flow<PhotoUpload?> {

        activityQueue.add { activity ->
            check(activity is ComponentActivity)
            // The target file exists before capture; if getExternalFilesDir returns null,
            // createTempFile falls back to the system temp directory.
            val file = createFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))

            val uri = FileProvider.getUriForFile(activity, authority, file)

            takePicture =
                activity.activityResultRegistry.register(
                    "takePicture",
                    ActivityResultContracts.TakePicture()
                ) { success ->
                    if (success) {
                        // Emits only on success; uri still names the file created before launch.
                        photoUpload.tryEmit(uri.toPhotoUpload())
                    }
                }
            takePicture?.launch(uri)
        }

        return photoUpload
    }

    fun createFile(
        dir: File?,
        timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()),
    ): File {
        val prefix = "Hammer_$timeStamp"
        // createTempFile inserts random characters between prefix and suffix, so two calls in the
        // same second still give distinct files.
        return File.createTempFile(prefix, ".jpg", dir)
    }

    fun Uri.toPhotoUpload(): PhotoUpload {
        // Throws if the uri has no path segments.
        val filename = this.pathSegments.last()
        val wallpaperFile = createFile(context.cacheDir)
        // If openInputStream returns null, the copy is skipped and the empty cache file is still
        // returned.
        wallpaperFile.outputStream().use { wallpaperOutputStream ->
            context.contentResolver.openInputStream(this)?.use { imageInputStream ->
                imageInputStream.copyTo(wallpaperOutputStream, 8 * 1024)
            }
        }

        return PhotoUpload(
            filename,
            wallpaperFile.absolutePath,
        )
    }

    private companion object
}
