package trucker.common.offline.domain

/**
 * Navigation of the offline map screens; the Java use cases cast it to the app's Navigation.
 */
interface OfflineNavigation {
    fun openOfflineMap()
}
