package trucker.feature.inapp.notifications.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytic events about the profile prompt, Click and Display.
 */
public interface ProfilePromptEvent extends AnalyticEvent {}
