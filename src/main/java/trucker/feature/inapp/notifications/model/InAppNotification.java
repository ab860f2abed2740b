package trucker.feature.inapp.notifications.model;

/**
 * Common type for the Busy, None, JobOffer and ProfileReminder notifications.
 */
public interface InAppNotification {}
