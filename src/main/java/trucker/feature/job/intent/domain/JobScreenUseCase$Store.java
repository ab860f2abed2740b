/*
 * Use case that replaces the interaction held by the interaction repository; the generic invoke
 * required by UseCase forwards to the typed invoke and returns Unit.
 */
package trucker.feature.job.intent.domain;

import kotlin.Unit;

import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl;
import trucker.feature.job.intent.model.JobIntentInteraction;
import trucker.library.architecture.domain.UseCase;

public final class JobScreenUseCase$Store implements UseCase {
    public final JobIntentInteractionRepository jobIntentInteractionRepository;

    public JobScreenUseCase$Store(JobIntentInteractionRepository jobIntentInteractionRepository) {
        jobIntentInteractionRepository.getClass();
        this.jobIntentInteractionRepository = jobIntentInteractionRepository;
    }

    public final void invoke(JobIntentInteraction next) {
        // Rejects null with NullPointerException, so this path never stores a null interaction.
        next.getClass();
        JobIntentInteractionRepositoryImpl jobIntentInteractionRepository = (JobIntentInteractionRepositoryImpl) this.jobIntentInteractionRepository;
        jobIntentInteractionRepository.getClass();
        // A null expected state makes the write independent of the current value; writing a value
        // equal to the current one leaves the flow's collectors unnotified.
        jobIntentInteractionRepository.values.updateState(null, next);
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object input) {
        // An input that is not a JobIntentInteraction throws ClassCastException here.
        invoke((JobIntentInteraction) input);
        return Unit.INSTANCE;
    }
}
