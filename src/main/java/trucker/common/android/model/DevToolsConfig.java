/*
 * A fieldless value type: any two instances are equal and share one hash and one text.
 */
package trucker.common.android.model;

public final class DevToolsConfig {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DevToolsConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is 1231, so every instance hashes to 1231, which keeps hashCode
        // consistent with the always-equal equals.
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "DevToolsConfig(enabled=true)";
    }
}
