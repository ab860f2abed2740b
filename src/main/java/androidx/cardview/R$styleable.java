/*
 * Declares one static int array of attribute identifiers, filled once by the class's static
 * initializer.
 */
package androidx.cardview;

public abstract class R$styleable {
    public static final int[] CardView;

    static {
        CardView = new int[]{16843071, 16843072, 2130968753, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759, 2130968965, 2130968966, 2130968968, 2130968969, 2130968971};
    }
}
