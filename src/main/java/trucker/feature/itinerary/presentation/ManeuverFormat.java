/*
 * Declares an empty final class with no fields or methods.
 */
package trucker.feature.itinerary.presentation;

public final class ManeuverFormat {
}
