/*
 * Builds the job-intent settings once, in the constructor, from remote config and drawable
 * resources, and publishes them in values. The constructor first checks that all twelve config
 * keys exist, then resolves the left and right image names to drawable ids. The first check that
 * fails logs a JOB_INTENT_ERROR event with a reason and ends the constructor, leaving values at
 * null. Readers of values must therefore handle null, which means the settings could not be built.
 */
package trucker.feature.job.intent.data;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.analytic.data.FirebaseAnalyticLogger;
import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.RemoteConfigRepository;
import trucker.feature.job.intent.device.ResourceControllerImpl;
import trucker.feature.job.intent.domain.JobIntentRepository;
import trucker.feature.job.intent.domain.ResourceController;
import trucker.feature.job.intent.model.JobIntentModel;

public final class JobIntentRepositoryImpl implements JobIntentRepository {
    private static final Companion Companion = new Companion();
    public final FirebaseAnalyticLogger logger;
    /**
     * Starts null; this class sets it only once, as the last step of a constructor where every
     * check passed.
     */
    public final MutableStateFlow<JobIntentModel> values;

    public JobIntentRepositoryImpl(RemoteConfigRepository repository, ResourceController controller, FirebaseAnalyticLogger logger) {
        repository.getClass();
        controller.getClass();
        logger.getClass();
        this.logger = logger;
        this.values = StateFlowKt.MutableStateFlow(null);
        // These are the twelve keys read below; checking them first means no getter runs for an
        // absent key.
        Set requiredKeys = ArraysKt.toSet(new String[]{"job_intent_occurrence_in_days", "job_intent_question", "profile_verification_job_intent_left_option_message", "finish_guidance_job_intent_left_option_message", "job_intent_right_option_message", "job_intent_left_option_image", "job_intent_right_option_image", "job_intent_call_priority", "profile_verification_intent_enabled", "profile_verification_job_intent_title", "profile_verification_job_intent_description_1", "profile_verification_job_intent_description_2"});
        // The repository must be a RemoteConfigRepositoryImpl, or this cast throws
        // ClassCastException; the same holds for the controller cast below.
        RemoteConfigRepositoryImpl config = (RemoteConfigRepositoryImpl) repository;
        if (!config.containsAll(requiredKeys)) {
            logError("not_all_keys");
            return;
        }
        String leftOptionImageName = config.getString("job_intent_left_option_image");
        ResourceControllerImpl resources = (ResourceControllerImpl) controller;
        // A result of 0 marks a missing drawable, and the left image is checked before the right,
        // so a config missing both logs only no_left_option_image.
        if (resources.get(leftOptionImageName) != 0) {
            if (resources.get(config.getString("job_intent_right_option_image")) != 0) {
                // Keys follow constructor order: the title key feeds profileTitle, description_1
                // feeds profileSubtitle and description_2 feeds profileDescription.
                this.values.setValue(new JobIntentModel(config.getLong("job_intent_occurrence_in_days"), config.getString("job_intent_question"), config.getString("profile_verification_job_intent_left_option_message"), config.getString("finish_guidance_job_intent_left_option_message"), config.getString("job_intent_right_option_message"), resources.get(config.getString("job_intent_left_option_image")), resources.get(config.getString("job_intent_right_option_image")), config.getString("job_intent_call_priority"), config.getBoolean("profile_verification_intent_enabled"), config.getString("profile_verification_job_intent_title"), config.getString("profile_verification_job_intent_description_1"), config.getString("profile_verification_job_intent_description_2")));
                return;
            } else {
                logError("no_right_option_image");
                return;
            }
        }
        logError("no_left_option_image");
    }

    /**
     * Sends one event, for example reason not_all_keys gives JOB_INTENT_ERROR with the map
     * {reason=not_all_keys}.
     */
    public final void logError(String reason) {
        Map map = MapsKt.mapOf(new Pair("reason", reason));
        this.logger.logEvent("JOB_INTENT_ERROR", map);
    }

    public static final class Companion {
    }
}
