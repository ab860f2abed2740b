/*
 * Declares an interface without members, so implementers gain no methods from it.
 */
package trucker.feature.guidance.domain;

public interface UpcomingManeuverRepository {}
