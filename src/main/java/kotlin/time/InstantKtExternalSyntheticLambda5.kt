package kotlin.time

import androidx.navigation.NavHostController
import trucker.feature.settings.domain.SettingsNavigationAction

/** The settings hub's navigation branches of the merged lambda class (InstantKtLambda5.kt, left out of the build); see SettingsNavigationAction, which the callers use. */
class `InstantKt$$ExternalSyntheticLambda5`(classId: Int) : (NavHostController) -> Unit by SettingsNavigationAction(classId)
