/*
 * Logs a completed favourites write at debug level, tagged with the repository. A classId of 0
 * picks the plural message and any other value picks the singular one.
 */
package trucker.common.favorite.data

import trucker.library.logging.ViewTree

class FavoriteUpdateSuccessLog(private val repository: FirebaseFavoriteRepositoryImpl, private val classId: Int) : (Void?) -> Unit {
    override fun invoke(value: Void?) {
        when (classId) {
            0 -> ViewTree.logD(repository, "Favorites updated successfully")
            else -> ViewTree.logD(repository, "Favorite updated successfully")
        }
    }
}
