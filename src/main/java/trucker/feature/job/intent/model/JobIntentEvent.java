package trucker.feature.job.intent.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics events for the job intent prompt; each variant is a field-free singleton.
 */
public interface JobIntentEvent extends AnalyticEvent {
}
