/*
 * Immutable screen state holding the vehicle restriction plus two flags for the restriction line,
 * with value-style equals, hashCode and toString so that equal states can be recognised.
 */
package trucker.feature.map.settings.presentation;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import trucker.common.maps.model.VehicleRestriction;
import trucker.library.mvvm.presentation.ViewModelState;

public final class VehicleRestrictionViewModel$State implements ViewModelState {
    public final VehicleRestriction vehicleRestriction;
    public final boolean showRestrictionLine;
    public final boolean showRestrictionLineAvailable;

    public VehicleRestrictionViewModel$State(VehicleRestriction vehicleRestriction, boolean showRestrictionLine, boolean showRestrictionLineAvailable) {
        // Rejects a null vehicleRestriction up front, which hashCode relies on since it calls
        // vehicleRestriction.hashCode without a check.
        vehicleRestriction.getClass();

        this.vehicleRestriction = vehicleRestriction;
        this.showRestrictionLine = showRestrictionLine;
        this.showRestrictionLineAvailable = showRestrictionLineAvailable;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VehicleRestrictionViewModel$State) {
                VehicleRestrictionViewModel$State state = (VehicleRestrictionViewModel$State) other;
                // vehicleRestriction is compared by identity with != rather than equals, while
                // both flags are compared by value; all three must match.
                return !(this.vehicleRestriction != state.vehicleRestriction) && this.showRestrictionLine == state.showRestrictionLine && this.showRestrictionLineAvailable == state.showRestrictionLineAvailable;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final String toString() {
        return "State(vehicleRestriction=" + vehicleRestriction + ", showRestrictionLine=" + showRestrictionLine + ", showRestrictionLineAvailable=" + showRestrictionLineAvailable + ")";
    }

    @Override
    public final int hashCode() {
        // The hash starts from vehicleRestriction's hash times 31, then folds in
        // showRestrictionLine and finally adds showRestrictionLineAvailable's Boolean hash.
        int result = vehicleRestriction.hashCode() * 31;
        result = ObjectListKt$$ExternalSyntheticOutline0.m(showRestrictionLine, result, 31);
        return Boolean.hashCode(showRestrictionLineAvailable) + result;
    }
}
