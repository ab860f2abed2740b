/*
 * Declares an empty interface, so implementers take on no methods through it.
 */
package trucker.feature.guidance.domain;

public interface GuidanceCenterCoordinateRepository {}
