/*
 * Screen model for the missing-permission description that bundles three use cases: requesting the
 * permission, closing the description, and opening the denied screen. It holds no other state.
 */
package trucker.common.location.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.location.domain.LocationDeniedUseCase;
import trucker.common.location.domain.LocationPermissionUseCase;
import trucker.common.location.domain.LocationUnavailableUseCase;

public final class NoLocationPermissionDescriptionViewModel extends ViewModel {
    public final LocationUnavailableUseCase.CloseDescription closeDescription;
    public final LocationDeniedUseCase.Open openLocationDenied;
    public final LocationPermissionUseCase.Request requestPermission;

    /**
     * Parameter order differs from field order, so a positional caller must pass request, then
     * close, then open-denied.
     */
    public NoLocationPermissionDescriptionViewModel(LocationPermissionUseCase.Request locationPermissionRequest, LocationUnavailableUseCase.CloseDescription locationUnavailableCloseDescription, LocationDeniedUseCase.Open locationDeniedOpen) {
        // Null checks run on all three arguments before any assignment.
        locationPermissionRequest.getClass();
        locationUnavailableCloseDescription.getClass();
        locationDeniedOpen.getClass();
        this.requestPermission = locationPermissionRequest;
        this.closeDescription = locationUnavailableCloseDescription;
        this.openLocationDenied = locationDeniedOpen;
    }
}
