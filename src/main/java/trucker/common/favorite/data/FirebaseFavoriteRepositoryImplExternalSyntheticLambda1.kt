package trucker.common.favorite.data

import trucker.library.logging.AppLog

class FirebaseFavoriteRepositoryImplExternalSyntheticLambda1(private val repository: FirebaseFavoriteRepositoryImpl, private val classId: Int) : (Void?) -> Unit {
    override fun invoke(value: Void?) {
        // classId 0 logs the plural message. Any other value logs the singular one.
        when (classId) {
            0 -> AppLog.logD(repository, "Favorites updated successfully")
            else -> AppLog.logD(repository, "Favorite updated successfully")
        }
    }
}
