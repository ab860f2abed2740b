package trucker.feature.video.ads.system

import androidx.lifecycle.ViewModel
import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.video.ads.model.VideoAdEvent

/** The loyal-user confirmation: logs that it was shown and confirmed, and leaves on either action. */
class LoyalViewModel(
    private val navigation: Navigation,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
) : ViewModel() {

    init {
        logAnalyticEvent(VideoAdEvent.LoyalShown)
    }

    fun backAction() {
        navigation.goBack()
    }

    fun confirmRegistration() {
        logAnalyticEvent(VideoAdEvent.LoyalConfirm)
        navigation.goBack()
    }
}
