package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Marker type for voice data prompt analytics; its four implementations are stateless singletons.
 */
public interface VoiceDataPromptEvent extends AnalyticEvent {}
