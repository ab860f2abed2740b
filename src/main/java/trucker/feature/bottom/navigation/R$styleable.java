/*
 * Attribute array for BottomNavItemView: index 0 supplies the image, index 1 the label.
 */
package trucker.feature.bottom.navigation;

public abstract class R$styleable {
    public static final int[] BottomNavItemView = {2130969318, 2130969335};
}
