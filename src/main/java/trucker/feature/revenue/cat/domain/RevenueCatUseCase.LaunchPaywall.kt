package trucker.feature.revenue.cat.domain

import com.truckersreport.hammer.R
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.connection.model.Connection
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl

internal class LaunchPaywall(
    private val loadConnection: ConnectionUseCase.Load,
    private val displaySnack: ShowUiMessageUseCase.DisplaySnack,
    private val controller: RevenueCatController
) {

    suspend operator fun invoke() {
        // Checked before the cast, so an offline device gets the reachability message without
        // touching the controller.
        val connection = loadConnection(Unit)
        if (connection.system is Connection.System.Disconnected) {
            displaySnack(R.string.reachability_error_title)
            return
        }

        controller as RevenueCatControllerImpl
        val launched = controller.launchPaywall()
        // A false result means no paywall appeared; the user sees the unavailable message instead.
        if (!launched) {
            displaySnack(R.string.subscription_purchase_unavailable)
        }
    }
}
