/*
 * Holds no state or methods; GeocodeUseCase keeps one instance in a private static field.
 */
package trucker.common.place.domain;

public final class GeocodeUseCase$Companion {

}
