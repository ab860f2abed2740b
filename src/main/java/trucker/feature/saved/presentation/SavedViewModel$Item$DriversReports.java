/*
 * Singleton value of SavedViewModel$Item: equality depends only on the class, hashCode returns a
 * fixed constant, and toString gives the bare name.
 */
package trucker.feature.saved.presentation;

public final class SavedViewModel$Item$DriversReports implements SavedViewModel$Item {
    public static final SavedViewModel$Item$DriversReports INSTANCE = new SavedViewModel$Item$DriversReports();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test makes every instance equal, not just INSTANCE, which the constant
        // hash keeps consistent.
        if (!(o instanceof SavedViewModel$Item$DriversReports)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1077855089;
    }

    @Override
    public final String toString() {
        return "DriversReports";
    }
}
