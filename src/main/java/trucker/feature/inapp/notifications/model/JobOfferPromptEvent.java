package trucker.feature.inapp.notifications.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytic events about the job offer prompt, Applied and Presented.
 */
public interface JobOfferPromptEvent extends AnalyticEvent {}
