/*
 * Attribute id array used to read RouteParametersInputView's styled XML attributes.
 */
package trucker.feature.route.definition;

public abstract class R$styleable {
    public static final int[] RouteParametersInputView = {2130969027, 2130969880};
}
