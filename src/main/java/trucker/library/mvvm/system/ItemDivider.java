/*
 * Three divider choices, NONE, EVERY and INNER; the enum itself holds no behavior.
 */
package trucker.library.mvvm.system;

public enum ItemDivider {
    NONE,
    EVERY,
    INNER;

    //region Initializer
    private ItemDivider() {
    }
    //endregion
}
