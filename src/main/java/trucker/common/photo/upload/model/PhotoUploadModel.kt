package trucker.common.photo.upload.model

/** The state of the photo at [index] of an upload batch. */
sealed interface PhotoUploadModel {
    val index: Int

    data class Progress(override val index: Int, val progress: Double) : PhotoUploadModel

    data class Done(override val index: Int, val path: String) : PhotoUploadModel

    data class Error(override val index: Int) : PhotoUploadModel
}
