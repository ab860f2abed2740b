/*
 * Turns intent, tutorial and deep-link analytics events into named Firebase events and silently
 * ignores every other event type. logEvent matches on the event's type, picks a fixed event name
 * and, for intent and deep-link events, attaches a parameter map.
 */
package trucker.library.intent.params.data

import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.model.AnalyticEvent
import trucker.feature.tutorial.model.TutorialStepEvent
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent
import trucker.library.intent.params.model.IntentAnalyticsEvent

class IntentEventProcessor(
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger
) : AnalyticEventProcessor {
    override fun logEvent(event: AnalyticEvent) {
        // Inside with, these logEvent calls resolve to the logger's methods first, so they forward
        // to Firebase rather than recursing into this override.
        with(firebaseAnalyticLogger) {
            when (event) {
                is IntentAnalyticsEvent -> {
                    logEvent(
                        "NEW_INTENT_CONTENT",
                        mapOf(
                            "intent" to event.intent,
                            "text" to event.text,
                            "coordinate" to event.coordinate,
                        )
                    )
                }
                is TutorialStepEvent -> {
                    // This when has no else branch, so a new tutorial step will not compile until
                    // it gets an event name here.
                    val eventName = when (event) {
                        TutorialStepEvent.Step1 -> "TOUR_STEP_1"
                        TutorialStepEvent.Step2 -> "TOUR_STEP_2"
                        TutorialStepEvent.Step3 -> "TOUR_STEP_3"
                        TutorialStepEvent.Step4 -> "TOUR_STEP_4"
                        TutorialStepEvent.StartHammer -> "TOUR_START_USING_HAMMER"
                    }
                    logEvent(eventName)
                }
                is DeepLinkAnalyticsEvent -> {
                    val eventName = when (event) {
                        is DeepLinkAnalyticsEvent.Route -> "DEEP_LINK_ROUTE"
                        is DeepLinkAnalyticsEvent.Category -> "DEEP_LINK_CATEGORY"
                        is DeepLinkAnalyticsEvent.Search -> "DEEP_LINK_PLACES"
                    }
                    // All three deep-link kinds send the link under the same key and differ only
                    // by event name; Search is reported as DEEP_LINK_PLACES.
                    logEvent(eventName, mapOf("link" to event.link))
                }
                // Other events belong to other processors.
                else -> Unit
            }
        }
    }
}
