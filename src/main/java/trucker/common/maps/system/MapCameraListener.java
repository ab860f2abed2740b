/*
 * Receives the map camera's new outlook, as a MapOutlookState, when the camera is updated.
 */
package trucker.common.maps.system;

import trucker.common.maps.presentation.MapOutlookState;

public interface MapCameraListener {
    void onMapCameraUpdated(MapOutlookState outlookState);
}
