/*
 * Use case that registers two periodic WorkManager jobs, one for POI data and one for prices, each
 * under its own unique name. It casts the injected repository to PoiUpdateRepositoryImpl only to
 * borrow its Context. Each request is built, given a network constraint and a shared tag, then
 * enqueued before the next one is built. Because both use the UPDATE policy, calling invoke again
 * updates the existing unique work rather than adding a second copy.
 */
package trucker.common.poi.update.domain;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.PeriodicWorkRequest$Builder;
import androidx.work.WorkRequest$Builder;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.common.poi.update.data.PoiUpdateRepositoryImpl;
import trucker.common.poi.update.data.PoiUpdateWorker;
import trucker.common.poi.update.data.PriceUpdateWorker;
import trucker.library.architecture.domain.UseCase;

public final class PoiUpdateUseCase$EnableUpdates implements UseCase {

    /**
     * Must be a PoiUpdateRepositoryImpl at call time; any other implementation makes invoke throw
     * ClassCastException.
     */
    public final PoiUpdateRepository repository;

    public PoiUpdateUseCase$EnableUpdates(PoiUpdateRepository repository) {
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

        PoiUpdateRepositoryImpl impl = (PoiUpdateRepositoryImpl) this.repository;
        Objects.requireNonNull(impl);

        WorkRequest$Builder poiBuilder = new PeriodicWorkRequest$Builder(PoiUpdateWorker.class, 1L, TimeUnit.DAYS);
        // The POI job waits 10 minutes after enqueueing and the price job 15, so their first runs
        // do not start together.
        poiBuilder = (PeriodicWorkRequest$Builder) poiBuilder.setInitialDelay(10L, TimeUnit.MINUTES);
        // A failed run is retried with linearly growing delays based on 10.
        poiBuilder = (PeriodicWorkRequest$Builder) poiBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 10L);
        // Only the network requirement is set: charging, idle, battery and storage flags are off
        // and the content URI trigger set is empty.
        Constraints poiConstraints = new Constraints(new NetworkRequestCompat(null), NetworkType.CONNECTED,
                false, false, false, false, -1L, -1L, CollectionsKt.toSet(new LinkedHashSet<>()));
        ((WorkSpec) poiBuilder.workSpec).constraints = poiConstraints;
        ((Set) poiBuilder.tags).add("POI_PRICE_UPDATE");
        PeriodicWorkRequest poiRequest = (PeriodicWorkRequest) poiBuilder.build();

        Context context = impl.context;
        Objects.requireNonNull(context);
        // The unique name POI_UPDATE keeps at most one POI job scheduled.
        WorkManagerImpl.getInstance$1(context)
                .enqueueUniquePeriodicWork("POI_UPDATE", ExistingPeriodicWorkPolicy.UPDATE, poiRequest);

        // Same setup as the POI job, but repeating hourly and sharing the POI_PRICE_UPDATE tag, so
        // both jobs can be found by that one tag.
        WorkRequest$Builder priceBuilder = new PeriodicWorkRequest$Builder(PriceUpdateWorker.class, 1L, TimeUnit.HOURS);
        priceBuilder = (PeriodicWorkRequest$Builder) priceBuilder.setInitialDelay(15L, TimeUnit.MINUTES);
        priceBuilder = (PeriodicWorkRequest$Builder) priceBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 10L);
        Constraints priceConstraints = new Constraints(new NetworkRequestCompat(null), NetworkType.CONNECTED,
                false, false, false, false, -1L, -1L, CollectionsKt.toSet(new LinkedHashSet<>()));
        ((WorkSpec) priceBuilder.workSpec).constraints = priceConstraints;
        ((Set) priceBuilder.tags).add("POI_PRICE_UPDATE");
        PeriodicWorkRequest priceRequest = (PeriodicWorkRequest) priceBuilder.build();

        // Enqueued under PRICE_UPDATE, a separate unique name, so updating one job leaves the
        // other untouched.
        WorkManagerImpl.getInstance$1(context)
                .enqueueUniquePeriodicWork("PRICE_UPDATE", ExistingPeriodicWorkPolicy.UPDATE, priceRequest);
        return Unit.INSTANCE;
    }
}
