/*
 * Screen model for the denied-permission screen; it exposes only two use cases for the view to
 * invoke, one to close and one to open settings.
 */
package trucker.common.location.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.location.domain.LocationDeniedUseCase;

public final class LocationPermissionDeniedViewModel extends ViewModel {
    public final LocationDeniedUseCase.Close close;
    public final LocationDeniedUseCase.OpenSettings openSettings;

    public LocationPermissionDeniedViewModel(LocationDeniedUseCase.Close locationDeniedClose, LocationDeniedUseCase.OpenSettings locationDeniedOpenSettings) {
        // getClass() acts as a null check, so a null use case throws NullPointerException here
        // rather than on first use.
        locationDeniedClose.getClass();
        locationDeniedOpenSettings.getClass();
        this.close = locationDeniedClose;
        this.openSettings = locationDeniedOpenSettings;
    }
}
