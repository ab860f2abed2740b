/*
 * Migration step whose invoke does no work and returns Unit at once; the target version is passed
 * unchanged to Migration.
 */
package trucker.feature.migration.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import trucker.common.migration.data.Migration;

public final class Migration3ToTarget extends Migration {
    public Migration3ToTarget(int targetVersion) {
        super(targetVersion);
    }

    @Override
    public Object invoke(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
