package trucker.library.photo.model

/**
 * Value class to upload pictures
 *
 * @property filename name of the picture
 * @property photoPath local path of the picture
 * @property firebaseFolderName target folder of the upload
 */
data class PhotoUpload(
    val filename: String,
    val photoPath: String?,
    val firebaseFolderName: FirebaseFolder? = null
) {

    /**
     * Target folder of the upload; folderName holds the name used for it.
     */
    enum class FirebaseFolder(val folderName: String) {
        POI_REVIEWS_FOLDER("poi_reviews"),
        REPORTS_FOLDER("reports")
    }
}
