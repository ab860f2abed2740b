package trucker.common.photo.upload.domain

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.library.photo.model.PhotoUpload

/** What [PhotoUploadRepository] offers: uploads to the user's storage folder and their progress. */
interface PhotoUploadStore {
    /** Starts the upload; its progress and result show in [observe] under the photo's file uri. */
    fun upload(photoUpload: PhotoUpload)

    fun observe(): Flow<Map<Uri, PhotoUploadResponse>>

    fun clearValues()
}
