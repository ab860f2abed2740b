/*
 * Migration step that cancels two named unique work entries through the WorkManager of the stored
 * Context.
 */
package trucker.feature.migration.data;

import android.content.Context;

import androidx.work.WorkManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import trucker.common.migration.data.Migration;

public final class Migration9ToTarget extends Migration {
    public final Context context;

    public Migration9ToTarget(Context context) {
        // Unlike the other migrations, the version here is fixed at 9 instead of being passed in.
        super(9);
        context.getClass();

        this.context = context;
    }


    // Cancels the unique work that fetched POIs and fuel prices
    @Override
    public Object invoke(Continuation continuation) {
        // The returned operations are ignored, so invoke does not wait for them to finish.
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork("FETCH_POIS");
        workManager.cancelUniqueWork("FETCH_FUEL_PRICES");
        return Unit.INSTANCE;
    }
}
