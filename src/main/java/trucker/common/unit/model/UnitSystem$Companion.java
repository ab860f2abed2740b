/*
 * Empty holder type; UnitSystem exposes a single instance of it as a constant.
 */
package trucker.common.unit.model;

public final class UnitSystem$Companion {
}
