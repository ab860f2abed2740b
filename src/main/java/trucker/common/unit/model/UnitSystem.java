/*
 * Lists the two measurement systems, with imperial chosen as the default.
 */
package trucker.common.unit.model;

public enum UnitSystem {
    IMPERIAL,
    METRIC;

    public static final UnitSystem$Companion Companion = new UnitSystem$Companion();
    public static final UnitSystem DEFAULT = IMPERIAL;
}
