/*
 * Use case that returns the current JobIntentInteraction held by the interaction repository, as a
 * one-off snapshot rather than a stream.
 */
package trucker.feature.job.intent.domain;

import kotlin.Unit;

import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl;
import trucker.feature.job.intent.model.JobIntentInteraction;
import trucker.library.architecture.domain.UseCase;

public final class JobScreenUseCase$Load implements UseCase {
    public final JobIntentInteractionRepository jobIntentInteractionRepository;

    public JobScreenUseCase$Load(JobIntentInteractionRepository jobIntentInteractionRepository) {
        jobIntentInteractionRepository.getClass();
        this.jobIntentInteractionRepository = jobIntentInteractionRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        // getClass on a null Unit throws NullPointerException, so null input is rejected.
        unit.getClass();
        // The repository must be a JobIntentInteractionRepositoryImpl or the cast throws; until
        // Store writes, this returns the starting value (NONE, null).
        return (JobIntentInteraction) ((JobIntentInteractionRepositoryImpl) this.jobIntentInteractionRepository).values.getValue();
    }
}
