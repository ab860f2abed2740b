/*
 * Singleton that marks the developer tools as on; any two instances of this class are equal, share
 * one fixed hash code and print as Enabled.
 */
package trucker.common.devtools.model;

public final class DevTools$Enabled implements DevTools {
    public static final DevTools$Enabled INSTANCE = new DevTools$Enabled();

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            return o instanceof DevTools$Enabled;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return -283548891;
    }

    @Override
    public final String toString() {
        return "Enabled";
    }
}
