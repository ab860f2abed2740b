/*
 * Empty class with no fields or methods; Rating declares its own nested Companion.
 */
package trucker.common.place.model;

public final class Rating$Companion {
}
