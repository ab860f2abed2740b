package trucker.common.guidance.data;

/**
 * Declares no members; the tracker holds one private instance.
 */
public final class RouteDeviationTracker$Companion {}
