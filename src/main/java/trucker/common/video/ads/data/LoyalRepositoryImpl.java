/*
 * Stores a single loyal-shown boolean flag in the settings storage, through a depot bound to one
 * fixed key.
 */
package trucker.common.video.ads.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.video.ads.domain.LoyalRepository;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class LoyalRepositoryImpl implements LoyalRepository {

    public final BooleanDepot delegate;

    public LoyalRepositoryImpl(SettingsStorage storage) {
        // Stored values are found by this exact key string, so renaming it leaves earlier values
        // unread.
        this.delegate = new BooleanDepot((Storage) storage.level, new Key("trucker.common.video.ads.data.LoyalRepositoryImpl.LoyalShown"));
    }
}
