/*
 * Defines the analytics events logged from the profile verification screen. Continue and SmsOption
 * carry the SMS opt-in choice, and ErrorOnPage carries an optional reason.
 */
package trucker.feature.profile.verification.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface ProfileVerificationEvent : AnalyticEvent {
    data object Open : ProfileVerificationEvent
    data object GoodProfile : ProfileVerificationEvent
    data object BadProfile : ProfileVerificationEvent
    data class Continue(val smsOptIn: Boolean) : ProfileVerificationEvent
    data object Error : ProfileVerificationEvent
    data class ErrorOnPage(val reason: String?) : ProfileVerificationEvent
    data class SmsOption(val smsOptIn: Boolean) : ProfileVerificationEvent
}
