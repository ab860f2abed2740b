/*
 * Holds the attribute resource ids that make up the TruckRestrictionView styleable.
 */
package trucker.feature.route.calculation;

public abstract class R$styleable {
    public static final int[] TruckRestrictionView = {2130968778, 2130969027};
}
