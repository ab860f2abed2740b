/*
 * Keeps the resume-guidance flag as a boolean in settings storage through a BooleanDepot built on
 * the storage's level and a fixed key. The repository returns that depot from depot() to satisfy
 * DepotWrapper.
 */
package trucker.feature.guidance.resume.data;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;


import trucker.common.storage.data.SettingsStorage;
import trucker.feature.guidance.resume.domain.ResumeGuidanceRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ResumeGuidanceRepositoryImpl implements ResumeGuidanceRepository, DepotWrapper<Boolean> {
    public final BooleanDepot delegate;
    public final AtomicBoolean firstCheck;

    public ResumeGuidanceRepositoryImpl(final SettingsStorage storage) {
        // The storage is null-checked before its level is read, so a null storage throws
        // NullPointerException here.
        this.delegate = new BooleanDepot(Objects.requireNonNull(storage).level,
                new Key("trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl.ResumeGuidance"));
        // Starts true on every new instance. AtomicBoolean allows an atomic check-and-set from
        // several threads.
        this.firstCheck = new AtomicBoolean(true);
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
