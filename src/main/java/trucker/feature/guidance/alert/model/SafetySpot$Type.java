/*
 * Enumerates camera kinds a SafetySpot carries; SafetySpot compares them by identity.
 */
package trucker.feature.guidance.alert.model;

public enum SafetySpot$Type {
    RedLightCamera, SpeedCamera, SpeedAndRedLightCamera
}
