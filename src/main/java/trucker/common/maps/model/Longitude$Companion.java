/*
 * Empty holder with no members; nothing can be called on it.
 */
package trucker.common.maps.model;

public final class Longitude$Companion {
}
