/*
 * Declares the member-less controller type held by LocationServicesUseCase$RequestEnable.
 */
package trucker.common.location.domain;

public interface LocationSettingsController {
}
