package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Marker type for guidance entry and exit analytics; its implementations below are stateless
 * singletons.
 */
public interface GuidanceEvent extends AnalyticEvent {}
