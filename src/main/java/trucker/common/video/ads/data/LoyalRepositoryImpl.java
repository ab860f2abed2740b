/*
 * Stores a single loyal-shown boolean flag in the settings storage, through a depot bound to one
 * fixed key.
 */
package trucker.common.video.ads.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.video.ads.domain.LoyalRepository;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;
import trucker.library.depot.data.StorageDepot;

public final class LoyalRepositoryImpl implements LoyalRepository, DepotWrapper<Boolean> {
    public final Depot<Boolean> delegate;

    @SuppressWarnings("unchecked")
    public LoyalRepositoryImpl(SettingsStorage storage) {
        this.delegate = new StorageDepot<Boolean>((Storage) storage.level, new Key("trucker.common.video.ads.data.LoyalRepositoryImpl.LoyalShown"),
                (Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
    }

    @Override
    public Depot<Boolean> depot() {
        return delegate;
    }
}
