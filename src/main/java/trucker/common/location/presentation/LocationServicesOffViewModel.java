/*
 * Screen model for the location-services-off screen; it holds the use cases for dismissing the
 * description and opening settings and adds no logic of its own.
 */
package trucker.common.location.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.location.domain.LocationServicesUseCase;

public final class LocationServicesOffViewModel extends ViewModel {
    public final LocationServicesUseCase.CloseDescription closeDescription;
    public final LocationServicesUseCase.OpenSettings openSettings;

    public LocationServicesOffViewModel(LocationServicesUseCase.CloseDescription locationServicesCloseDescription, LocationServicesUseCase.OpenSettings locationServicesOpenSettings) {
        // Each getClass() call rejects null with a NullPointerException before any field is
        // assigned.
        locationServicesCloseDescription.getClass();
        locationServicesOpenSettings.getClass();
        this.closeDescription = locationServicesCloseDescription;
        this.openSettings = locationServicesOpenSettings;
    }
}
