package trucker.feature.inapp.notifications.domain;

/**
 * Declares no methods; ProfileReminderUseCase casts it to PromptsRepositoryImpl.
 */
public interface PromptsRepository {}
