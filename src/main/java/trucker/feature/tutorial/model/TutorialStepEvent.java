/*
 * Marker type for tutorial step events, which are all analytic events.
 */
package trucker.feature.tutorial.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface TutorialStepEvent extends AnalyticEvent {
}
