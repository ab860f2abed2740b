package trucker.library.photo.domain

import kotlinx.coroutines.flow.Flow
import trucker.library.photo.model.PhotoUpload

/**
 * Lets the user pick a photo from the gallery or take one with the camera. Every use case casts
 * this to PhotoSelectionControllerImpl, so any other implementation throws ClassCastException.
 */
interface PhotoSelectionController {
    fun launchGallery(): Flow<PhotoUpload?>

    fun launchCamera(): Flow<PhotoUpload?>
}
