/*
 * Uploads a local photo file to Firebase Storage under a per-user folder path and publishes each
 * upload's state, keyed by the file's Uri, through one shared StateFlow map. upload opens the file
 * through the content resolver, streams it, reports progress as a fraction of the stream's
 * available bytes, then fetches the download URL and records Done or Error. observe exposes that
 * map to collectors, and clearValues resets it to empty. Entries are replaced per key by a
 * compare-and-set loop, so listener callbacks from several uploads can write without overwriting
 * each other's entries.
 */
package trucker.common.photo.upload.data

import android.content.Context
import android.net.Uri

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import trucker.common.photo.upload.domain.PhotoUploadRepository
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Storage
import trucker.library.firebase.data.getUserId
import trucker.library.photo.model.PhotoUpload

class PhotoUploadRepositoryImpl(
    private val context: Context,
    auth: Auth,
    storage: Storage
) : PhotoUploadRepository {

    private val storage: FirebaseStorage = storage.value
    /**
     * The FirebaseAuth instance is taken only when the first upload builds its storage path.
     */
    private val auth: FirebaseAuth by lazy { auth.value }

    private val values = MutableStateFlow<Map<Uri, PhotoUploadResponse>>(emptyMap())

    private companion object {
        // Atomically adds or replaces the state of one upload
        private inline fun MutableStateFlow<Map<Uri, PhotoUploadResponse>>.put(key: Uri, value: PhotoUploadResponse) {
            // If another writer swapped the map between the read and compareAndSet, the loop
            // re-reads and re-applies; adding the pair replaces any earlier state for the same
            // Uri.
            while (true) {
                val prevValue = this.value
                val nextValue = prevValue + (key to value)
                if (compareAndSet(prevValue, nextValue)) return
            }
        }
    }

    override fun upload(photoUpload: PhotoUpload) {
        val firebaseFolderName = photoUpload.firebaseFolderName
        val photoPath = photoUpload.photoPath
        // When the folder or path is missing or blank, nothing is uploaded and no state entry is
        // recorded.
        if (null != firebaseFolderName && null != photoPath && photoPath.isNotBlank()) {
            val uri = Uri.fromFile(File(photoPath))
            // Path form is users/<uid, or empty when signed out>/<folderName>/images<filename>;
            // for example, filename "a:b.jpg" becomes ".../imagesa_b.jpg".
            val fileRef = storage.reference
                .child("users/${auth.getUserId() ?: ""}/${firebaseFolderName.folderName}/images${photoUpload.filename.replace(":", "_")}")

            // A file that cannot be opened is recorded as Error under its Uri, and the upload is
            // skipped.
            val inputStream = try {
                context.contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
                values.put(uri, PhotoUploadResponse.Error(e))
                null
            }
            // Progress divides bytes sent by stream.available() taken before the upload, so 250 of
            // 1000 bytes gives 0.25.
            inputStream?.let { stream ->
                val totalByteCount = stream.available()
                fileRef
                    .putStream(stream)
                    .apply {
                        addOnProgressListener { snapshot ->
                            val bytesTransferred = snapshot.bytesTransferred
                            val progress = bytesTransferred / totalByteCount.toFloat()
                            values.put(uri, PhotoUploadResponse.Progress(progress.toDouble()))
                        }
                    }
                    .continueWithTask {
                        // After a successful upload, the chain moves on to fetching the download
                        // URL; a failed upload rethrows, so the failure listener receives that
                        // exception.
                        if (it.isSuccessful)
                            fileRef.downloadUrl
                        else
                            throw it.exception ?: RuntimeException()
                    }
                    .addOnSuccessListener { downloadUrl ->
                        values.put(uri, PhotoUploadResponse.Done(downloadUrl.toString()))
                    }
                    .addOnFailureListener {
                        values.put(uri, PhotoUploadResponse.Error(it))
                    }
            }
        }
    }

    /**
     * Collectors get the current map first, then each replacement.
     */
    override fun observe(): Flow<Map<Uri, PhotoUploadResponse>> = values.asStateFlow().map { it }

    override fun clearValues() {
        // Uploads still in flight add their entries again when their listeners next fire.
        values.value = emptyMap()
    }

}
