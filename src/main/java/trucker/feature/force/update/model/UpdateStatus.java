package trucker.feature.force.update.model;

/**
 * Common type for the update states; Error, Idle and Success implement it.
 */
public interface UpdateStatus {}
