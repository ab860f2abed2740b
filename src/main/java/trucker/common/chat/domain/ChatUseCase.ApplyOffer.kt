package trucker.common.chat.domain

import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.chat.model.JobOfferAppliedMessagesEvent
import trucker.common.job.offer.domain.JobOfferUseCase.EnqueueApplyToOffer
import trucker.common.job.offer.model.JobOfferEvent.JobOfferApplied
import trucker.common.profile.domain.ProfileUseCase.Get
import trucker.common.profile.model.Profile
import trucker.common.profile.model.ProfileStep

class ApplyOffer internal constructor(
  private val loadChatId: LoadChatId,
  private val enqueueApplyOffer: EnqueueApplyToOffer,
  private val getProfile: Get,
  private val navigation: ChatNavigation,
  private val logAnalyticEvent: LogEvent
) {

  suspend operator fun invoke(input: Input) {
    val _loadChatId: String = loadChatId(Unit)
    enqueueApplyOffer(EnqueueApplyToOffer.Input(_loadChatId, messageId = input.messageId))
    logAnalyticEvent(JobOfferApplied)
    logAnalyticEvent(JobOfferAppliedMessagesEvent)
    val profile: Profile? = getProfile(Unit)
    if (profile == null || !profile.experience.isFilled()) {
      navigation.navigateTo(ProfileStep.EXPERIENCE)
    }
  }

  data class Input(
    val messageId: String
  )
}
