/*
 * Keeps the last-shown value for video ads in the settings storage, through a delegate bound to
 * the storage level and one fixed key.
 */
package trucker.common.video.ads.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.video.ads.domain.VideoAdsLastTimeShownRepository;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;
import trucker.library.depot.data.StorageDepot;

public final class VideoAdsLastTimeShownRepositoryImpl implements VideoAdsLastTimeShownRepository, DepotWrapper<Long> {
    public final Depot<Long> delegate;

    @SuppressWarnings("unchecked")
    public VideoAdsLastTimeShownRepositoryImpl(SettingsStorage storage) {
        this.delegate = new StorageDepot<Long>((Storage) storage.level, new Key("trucker.common.video.ads.data.VideoAdsLastTimeShownRepositoryImpl.LastShown"),
                (Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$3, IntMarshaller.INSTANCE$4);
    }

    @Override
    public Depot<Long> depot() {
        return delegate;
    }
}
