/*
 * Holds no members; reached through LocationCloseToStart's static Companion field.
 */
package trucker.common.route.definition.domain;

public final class RouteCalculationRestrictionUseCase$LocationCloseToStart$Companion {
}
