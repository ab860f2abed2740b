/*
 * Keeps the heads-up street label state and turns a StreetUseCase.State into it. A Street state
 * yields its name, and any other state yields an empty label. Each setStreet call builds a fresh
 * State and passes it to reduce from ReducingViewModel. The nested State has value equality and
 * prints its street.
 */
package trucker.feature.heads.up.street.presentation;

import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;
import trucker.library.text.model.Text;
import trucker.feature.heads.up.street.domain.StreetUseCase;

/**
 * The heads-up street label: the street the driver is on.
 */
public final class StreetViewModel extends ReducingViewModel<StreetViewModel.State> {
    public StreetViewModel(State state) {
        super(state);
    }

    /** Shows the street of a Street state, and nothing for the others. */
    public final void setStreet(StreetUseCase.State street) {
        // Example: a Street whose getName() is "Elm" reduces to a State wrapping "Elm". Any other
        // state reduces to a State wrapping "", and so does a null argument, because instanceof is
        // false for null.
        reduce(new State(new Text.Chars(street instanceof StreetUseCase.State.Street ? ((StreetUseCase.State.Street) street).getName() : "")));
    }

public static final class State implements ViewModelState {
    public final Text.Chars street;

    public State(Text.Chars street) {
        this.street = street;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof State) {
                State state = (State) o;
                // States are equal when their street texts are equal; a null street throws at this
                // call.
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
        // Hashing getChars() means two states whose chars are equal get the same hash.
        return street.getChars().hashCode();
    }

    @Override
    public final String toString() {
        return "State(street=" + street + ")";
    }
}
}
