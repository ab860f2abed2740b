/*
 * Upload states: fractional progress, done with an optional path, or error.
 */
package trucker.common.photo.upload.model

sealed interface PhotoUploadResponse {
    data class Progress(val progress: Double) : PhotoUploadResponse
    data class Done(val path: String?) : PhotoUploadResponse
    data class Error(val ex: Exception) : PhotoUploadResponse
}
