/*
 * Screen model for the no-fix description, exposing only the use case that closes it.
 */
package trucker.common.location.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.location.domain.LocationUnavailableUseCase;

public final class NoLocationFixDescriptionViewModel extends ViewModel {
    public final LocationUnavailableUseCase.CloseDescription closeDescription;

    public NoLocationFixDescriptionViewModel(LocationUnavailableUseCase.CloseDescription locationUnavailableCloseDescription) {
        // Fails fast with NullPointerException on a null use case.
        locationUnavailableCloseDescription.getClass();
        this.closeDescription = locationUnavailableCloseDescription;
    }
}
