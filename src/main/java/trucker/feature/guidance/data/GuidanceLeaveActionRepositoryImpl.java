package trucker.feature.guidance.data;

import kotlin.jvm.functions.Function0;

import trucker.common.place.data.remote.AddedPoi$$ExternalSyntheticLambda0;
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository;

public final class GuidanceLeaveActionRepositoryImpl implements GuidanceLeaveActionRepository {
    public static final GuidanceLeaveActionRepositoryImpl$Companion Companion = new GuidanceLeaveActionRepositoryImpl$Companion();
    public static final AddedPoi$$ExternalSyntheticLambda0 DEFAULT_ACTION = new AddedPoi$$ExternalSyntheticLambda0(19);
    /**
     * Has no initializer, so value stays null until assigned. DEFAULT_ACTION is a separate shared
     * constant.
     */
    public Function0 value;
}
