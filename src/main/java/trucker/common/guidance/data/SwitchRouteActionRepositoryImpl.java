/*
 * Holds one Function1 in memory: setValue replaces it, and getValue returns the last one set, or
 * null before any set.
 */
package trucker.common.guidance.data;

import kotlin.jvm.functions.Function1;

import trucker.common.guidance.domain.SwitchRouteActionRepository;

public final class SwitchRouteActionRepositoryImpl implements SwitchRouteActionRepository {
    private Function1 value;

    @Override
    public Function1 getValue() {
        return value;
    }

    @Override
    public void setValue(Function1 value) {
        this.value = value;
    }
}
