/*
 * Migration step that uses the WorkManager instance for the stored Context to queue cancellation
 * of two named unique work entries. Both cancellations go through the same configuration tracer
 * and background executor.
 */
package trucker.feature.migration.data;

import android.content.Context;

import androidx.room.TransactionExecutor;
import androidx.work.Configuration;
import androidx.work.SystemClock;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import io.ktor.http.Url$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.UnsignedKt;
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
        Context context = this.context;
        context.getClass();

        // Fetches the process-wide WorkManager for this context, whose configuration and task
        // executor are used for both cancellations below.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance$1(context);
        Configuration config = workManager.mConfiguration;
        SystemClock tracerClock = config.tracer;
        WorkManagerTaskExecutor executor = workManager.mWorkTaskExecutor;
        TransactionExecutor transactionExecutor = executor.mBackgroundExecutor;

        transactionExecutor.getClass();
        // Queues an operation traced as CancelWorkByName_FETCH_POIS on the background executor;
        // the returned operation is ignored, so invoke does not wait for it to finish.
        UnsignedKt.launchOperation(tracerClock, "CancelWorkByName_".concat("FETCH_POIS"), transactionExecutor, new Url$$ExternalSyntheticLambda1(13, "FETCH_POIS", workManager));
        SystemClock tracerClock1 = config.tracer;
        TransactionExecutor transactionExecutor1 = executor.mBackgroundExecutor;

        transactionExecutor1.getClass();
        // Same pattern for FETCH_FUEL_PRICES, reading the tracer and executor again from the same
        // configuration and executor objects.
        UnsignedKt.launchOperation(tracerClock1, "CancelWorkByName_".concat("FETCH_FUEL_PRICES"), transactionExecutor1, new Url$$ExternalSyntheticLambda1(13, "FETCH_FUEL_PRICES", workManager));
        return Unit.INSTANCE;
    }
}
