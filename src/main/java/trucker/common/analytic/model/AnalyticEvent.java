package trucker.common.analytic.model;

/**
 * Marker interface with no members, implemented by events sent to analytics logging.
 */
public interface AnalyticEvent {}
