/*
 * Holds the latest job-intent interaction in a state flow that starts at screen NONE with no
 * answer; JobScreenUseCase$Load reads it and JobScreenUseCase$Store replaces it.
 */
package trucker.feature.job.intent.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.job.intent.domain.JobIntentInteractionRepository;
import trucker.feature.job.intent.model.JobIntentInteraction;
import trucker.feature.job.intent.model.JobIntentScreen;

public final class JobIntentInteractionRepositoryImpl implements JobIntentInteractionRepository {
    public final MutableStateFlow<JobIntentInteraction> values = StateFlowKt.MutableStateFlow(new JobIntentInteraction(JobIntentScreen.NONE, null));
}
