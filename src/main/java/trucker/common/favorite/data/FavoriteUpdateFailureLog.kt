/*
 * Logs a failed Firestore favourites write as an error tagged with the repository. A classId of 0
 * picks the plural message and any other value picks the singular one.
 */
package trucker.common.favorite.data

import trucker.library.logging.ViewTree
import com.google.android.gms.tasks.OnFailureListener

class FavoriteUpdateFailureLog(private val repository: FirebaseFavoriteRepositoryImpl, private val classId: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (classId) {
            0 -> ViewTree.logE(repository, "Failed to update favorites: $e")
            else -> ViewTree.logE(repository, "Failed to update favorite: $e")
        }
    }
}
