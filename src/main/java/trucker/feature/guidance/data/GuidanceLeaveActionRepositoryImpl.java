/*
 * Holds, in a mutable field, the action to run when leaving guidance.
 */
package trucker.feature.guidance.data;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository;

public final class GuidanceLeaveActionRepositoryImpl implements GuidanceLeaveActionRepository {
    public static final GuidanceLeaveActionRepositoryImpl$Companion Companion = new GuidanceLeaveActionRepositoryImpl$Companion();
    /**
     * No-op action that only returns Unit.
     */
    public static final Function0<Unit> DEFAULT_ACTION = () -> Unit.INSTANCE;
    /**
     * Not initialized, so it is null until assigned; nothing here sets it to DEFAULT_ACTION.
     */
    public Function0 value;
}
