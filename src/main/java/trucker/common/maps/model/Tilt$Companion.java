/*
 * Empty holder class with only a public no-argument constructor and no state.
 */
package trucker.common.maps.model;

public final class Tilt$Companion {
    public Tilt$Companion() {
    }
}
