package trucker.feature.guidance.model;

/**
 * Zoom choice for showing the route: All, No or SevenKilometers.
 */
public interface ZoomToRoute {}
