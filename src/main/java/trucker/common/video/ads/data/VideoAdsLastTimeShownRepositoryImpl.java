/*
 * Keeps the last-shown value for video ads in the settings storage, through a delegate bound to
 * the storage level and one fixed key.
 */
package trucker.common.video.ads.data;

import io.grpc.internal.SharedResourcePool;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.video.ads.domain.VideoAdsLastTimeShownRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class VideoAdsLastTimeShownRepositoryImpl implements VideoAdsLastTimeShownRepository {
    public final SharedResourcePool delegate;

    public VideoAdsLastTimeShownRepositoryImpl(SettingsStorage storage) {
        // The key string is the lookup name for the stored value; changing it leaves any value
        // saved under the old key unread.
        this.delegate = new SharedResourcePool((Storage) storage.level, new Key("trucker.common.video.ads.data.VideoAdsLastTimeShownRepositoryImpl.LastShown"));
    }
}
