/*
 * Groups three use cases that forward straight to PhotoUploadRepository: start an upload, observe
 * the per-Uri map of upload states, and clear that map. Each one holds its repository and adds no
 * logic of its own.
 */
package trucker.common.photo.upload.domain

import android.net.Uri

import kotlinx.coroutines.flow.Flow

import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.library.architecture.domain.UseCase
import trucker.library.photo.model.PhotoUpload

class PhotoUploadUseCase {

    class Upload(private val repository: PhotoUploadRepository) : UseCase<PhotoUpload, Unit> {
        override fun invoke(params: PhotoUpload) = repository.upload(params)
    }

    /**
     * The repository's flow is returned unchanged.
     */
    class ObserveUploading(private val repository: PhotoUploadRepository) : UseCase<Unit, Flow<Map<Uri, PhotoUploadResponse>>> {
        override fun invoke(params: Unit) = repository.observe()
    }

    class ClearUploading(private val repository: PhotoUploadRepository) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) = repository.clearValues()
    }
}
