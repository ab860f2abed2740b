package trucker.common.guidance.data;

/**
 * Ordinals follow declaration order; reordering constants changes ordinal() and compareTo results.
 */
public enum RouteDeviationTracker$State {
    ON_ROUTE,
    DEVIATED_RETRYING,
    NEEDS_FULL_RECALCULATION;

    private RouteDeviationTracker$State() {}
}
