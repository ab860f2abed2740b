package kotlin.time

import androidx.navigation.NavHostController
import com.truckersreport.hammer.R

/**
 * The navigation branches of the merged lambda class (InstantKtLambda5.kt, left out of the build) that
 * the settings hub names: 8 opens the offline maps from settings or Explore, 11 the chats from settings.
 * Each acts only from the destination its action starts at.
 */
class `InstantKt$$ExternalSyntheticLambda5`(private val classId: Int) : (NavHostController) -> Unit {
    override fun invoke(navController: NavHostController) {
        val id = navController.currentDestination?.id
        when (classId) {
            8 -> if (id == R.id.settingsFragment) navController.navigate(R.id.action_settings_to_offlineSettings, null)
            else if (id == R.id.discoverFragment) navController.navigate(R.id.action_discoverFragment_to_offlineSettings, null)
            11 -> if (id == R.id.settingsFragment) navController.navigate(R.id.action_settings_to_chats, null)
        }
    }
}
