package trucker.feature.speed.model;

/**
 * SpeedSignConverter handles only Disabled, Enabled$Always and Enabled$Exceeding. Any other
 * implementation fails conversion.
 */
public interface SpeedSign {
}
