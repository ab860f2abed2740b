package trucker.feature.route.cheapest.fuel.domain;

/**
 * Declares no members, so it carries no contract of its own.
 */
public interface CheapestFuelNavigation {
}
