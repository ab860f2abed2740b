package trucker.common.job.offer.model

import trucker.common.analytic.model.AnalyticEvent

/**
 * Analytic events for job offers; both are stateless singletons.
 */
sealed interface JobOfferEvent : AnalyticEvent {
    data object JobOfferShown : JobOfferEvent

    data object JobOfferApplied : JobOfferEvent
}
