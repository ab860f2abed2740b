/*
 * Persists one Boolean verification flag in the settings storage through a StorageDepot built once
 * in the constructor. The same depot instance is returned from every depot() call.
 */
package trucker.common.profile.data;

import java.util.Objects;

import trucker.common.profile.domain.PendingVerificationRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class PendingVerificationRepositoryImpl implements PendingVerificationRepository, DepotWrapper<Boolean> {

    /**
     * Created once and never replaced, so every caller shares the same stored value.
     */
    public final Depot<Boolean> delegate;

    @SuppressWarnings("unchecked")
    public PendingVerificationRepositoryImpl(SettingsStorage storage) {
        Objects.requireNonNull(storage);
        // The value lives at storage.level under a key carrying this class's full name, which
        // keeps it apart from other entries; the Converter cast is raw, hence the unchecked
        // suppression.
        this.delegate = new StorageDepot<Boolean>(storage.level,
                new Key("trucker.common.profile.data.PendingVerificationRepositoryImpl.Verification"),
                (Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
