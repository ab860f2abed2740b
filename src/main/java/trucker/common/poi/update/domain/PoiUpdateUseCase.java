package trucker.common.poi.update.domain;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import trucker.common.poi.update.data.PoiUpdateRepositoryImpl;
import trucker.common.poi.update.data.PoiUpdateWorker;
import trucker.common.poi.update.data.PriceUpdateWorker;
import trucker.library.architecture.domain.UseCase;

/**
 * Keeps the local POI database and its diesel prices up to date in the background.
 */
public final class PoiUpdateUseCase {

    private PoiUpdateUseCase() {
    }

    /**
     * Registers two unique periodic jobs, one per name, so calling it again keeps a single job for
     * each.
     */
    public static final class EnableUpdates implements UseCase {

        public final PoiUpdateRepository repository;

        public EnableUpdates(PoiUpdateRepository repository) {
            Objects.requireNonNull(repository);
            this.repository = repository;
        }

        /**
         * Schedules the daily POI update and the hourly price update, both requiring a network connection.
         *
         * @param unit request parameters
         * @return Unit
         */
        @Override
        public final Object invoke(Unit unit) {
            Objects.requireNonNull(unit);

            // Only PoiUpdateRepositoryImpl is accepted; any other repository makes this cast throw
            // ClassCastException.
            PoiUpdateRepositoryImpl impl = (PoiUpdateRepositoryImpl) this.repository;
            Objects.requireNonNull(impl);

            // Runs only while a network is connected; charging, idle, battery and storage
            // conditions are all off.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

            // Runs at most once per day. The first run waits 10 minutes, and retries back off
            // linearly.
            // Both requests carry the tag POI_PRICE_UPDATE, so work looked up or cancelled by that
            // tag covers both jobs.
            PeriodicWorkRequest poiRequest = new PeriodicWorkRequest.Builder(PoiUpdateWorker.class, 1L, TimeUnit.DAYS)
                    .setInitialDelay(10L, TimeUnit.MINUTES)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("POI_PRICE_UPDATE")
                    .build();

            Context context = impl.context;
            Objects.requireNonNull(context);
            // UPDATE keeps an already enqueued job under this name and applies the new spec instead
            // of adding a second job.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("POI_UPDATE", ExistingPeriodicWorkPolicy.UPDATE, poiRequest);

            // Runs hourly. Its first run is 15 minutes out, 5 minutes later than the POI job's
            // first run.
            PeriodicWorkRequest priceRequest = new PeriodicWorkRequest.Builder(PriceUpdateWorker.class, 1L, TimeUnit.HOURS)
                    .setInitialDelay(15L, TimeUnit.MINUTES)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("POI_PRICE_UPDATE")
                    .build();

            // A distinct unique name, so this never replaces the POI job.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("PRICE_UPDATE", ExistingPeriodicWorkPolicy.UPDATE, priceRequest);
            return Unit.INSTANCE;
        }
    }
}
