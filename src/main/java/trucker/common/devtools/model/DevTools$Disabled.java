/*
 * Singleton that marks the developer tools as off; every instance of this class equals every
 * other, so the fixed hash code agrees with equals.
 */
package trucker.common.devtools.model;

public final class DevTools$Disabled implements DevTools {
    public static final DevTools$Disabled INSTANCE = new DevTools$Disabled();

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            return o instanceof DevTools$Disabled;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return -1571332328;
    }

    @Override
    public final String toString() {
        return "Disabled";
    }
}
