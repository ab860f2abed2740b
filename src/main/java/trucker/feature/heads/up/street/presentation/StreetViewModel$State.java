/*
 * Immutable view state holding the street label as a Text$Chars. Two states with equal street text
 * compare equal, and toString shows the street.
 */
package trucker.feature.heads.up.street.presentation;

import trucker.library.mvvm.presentation.ViewModelState;
import trucker.library.text.model.Text$Chars;

public final class StreetViewModel$State implements ViewModelState {
    public final Text$Chars street;

    public StreetViewModel$State(Text$Chars street) {
        this.street = street;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof StreetViewModel$State) {
                StreetViewModel$State state = (StreetViewModel$State) o;
                // Equality goes through Text$Chars.equals, so a state built with a null street
                // throws here instead of returning false.
                if (street.equals(state.street)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the street's chars value, so equal chars give equal hashes; a
        // null street or null chars throws.
        return street.chars.hashCode();
    }

    @Override
    public final String toString() {
        return "State(street=" + street + ")";
    }
}
