package trucker.feature.traffic.info.presentation;

/**
 * Declares no members and holds no state.
 */
public final class TrafficImpactFormat {
}
