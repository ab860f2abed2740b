package trucker.feature.tutorial.model

import trucker.common.analytic.model.AnalyticEvent

/**
 * Tutorial step events, which are all analytic events.
 */
sealed interface TutorialStepEvent : AnalyticEvent {

    data object Step1 : TutorialStepEvent

    data object Step2 : TutorialStepEvent

    data object Step3 : TutorialStepEvent

    data object Step4 : TutorialStepEvent

    /** The tutorial was left to start using the app. */
    data object StartHammer : TutorialStepEvent
}
