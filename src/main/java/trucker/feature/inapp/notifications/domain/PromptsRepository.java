package trucker.feature.inapp.notifications.domain;

/**
 * Declares no methods, so it sets no contract of its own.
 */
public interface PromptsRepository {}
