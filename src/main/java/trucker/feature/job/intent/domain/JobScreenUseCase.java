/*
 * Holds the job-intent interaction in the repository's state. Load returns the value the state
 * holds now, and Store replaces it. Both take the interface but cast it to
 * JobIntentInteractionRepositoryImpl and use its values state directly, so they work only with
 * that implementation.
 */
package trucker.feature.job.intent.domain;

import kotlin.Unit;
import trucker.feature.job.intent.data.JobIntentInteractionRepositoryImpl;
import trucker.feature.job.intent.model.JobIntentInteraction;
import trucker.library.architecture.domain.UseCase;

public final class JobScreenUseCase {

    private JobScreenUseCase() {
    }

    public static final class Load implements UseCase<Unit, JobIntentInteraction> {
        public final JobIntentInteractionRepository jobIntentInteractionRepository;

        public Load(JobIntentInteractionRepository jobIntentInteractionRepository) {
            // getClass() on a null reference throws NullPointerException, so a missing repository
            // fails here at construction and not at first use.
            jobIntentInteractionRepository.getClass();
            this.jobIntentInteractionRepository = jobIntentInteractionRepository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final JobIntentInteraction invoke(Unit unit) {
            unit.getClass();
            // Reads the current value at once and does not wait for a change.
            return ((JobIntentInteractionRepositoryImpl) this.jobIntentInteractionRepository).values.getValue();
        }
    }

    public static final class Store implements UseCase {
        public final JobIntentInteractionRepository jobIntentInteractionRepository;

        public Store(JobIntentInteractionRepository jobIntentInteractionRepository) {
            jobIntentInteractionRepository.getClass();
            this.jobIntentInteractionRepository = jobIntentInteractionRepository;
        }

        /**
         * Replaces the current interaction; a null argument throws before the state changes.
         */
        public final void invoke(JobIntentInteraction next) {
            next.getClass();
            JobIntentInteractionRepositoryImpl jobIntentInteractionRepository = (JobIntentInteractionRepositoryImpl) this.jobIntentInteractionRepository;
            jobIntentInteractionRepository.getClass();
            // The write is unconditional; a value equal to the current one
            // emits nothing to collectors.
            jobIntentInteractionRepository.values.setValue(next);
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Object input) {
            // Entry point for generic UseCase callers: input of any other type throws
            // ClassCastException, and the result is always Unit.
            invoke((JobIntentInteraction) input);
            return Unit.INSTANCE;
        }
    }
}
