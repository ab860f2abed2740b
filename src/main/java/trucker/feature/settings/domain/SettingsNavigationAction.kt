package trucker.feature.settings.domain

import androidx.navigation.NavHostController
import com.truckersreport.hammer.R

/**
 * The navigation branches of the merged lambda class kotlin.time.InstantKt$$ExternalSyntheticLambda5 that the settings hub
 * names: 8 opens the offline maps from settings or Explore, 11 the chats from settings. Each acts only from the destination
 * its action starts at. (Kept out of the kotlin.* package: under Robolectric a class there is loaded outside the sandbox and
 * can't take the sandbox's NavHostController.)
 */
class SettingsNavigationAction(private val classId: Int) : (NavHostController) -> Unit {
    override fun invoke(navController: NavHostController) {
        val id = navController.currentDestination?.id
        when (classId) {
            8 -> if (id == R.id.settingsFragment) navController.navigate(R.id.action_settings_to_offlineSettings, null)
            else if (id == R.id.discoverFragment) navController.navigate(R.id.action_discoverFragment_to_offlineSettings, null)
            11 -> if (id == R.id.settingsFragment) navController.navigate(R.id.action_settings_to_chats, null)
        }
    }
}
