package trucker.common.maps.data;

import timber.log.Timber$Forest;

import trucker.common.maps.domain.ShowRestrictionLineRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ShowRestrictionLineRepositoryImpl implements ShowRestrictionLineRepository {

  public final Timber$Forest $$delegate_0;

  /**
   * The flag is persisted in the settings storage under a fixed key. Renaming the key leaves
   * values saved under the old one unread.
   */
  public ShowRestrictionLineRepositoryImpl(SettingsStorage storage) {
    // A null storage throws here instead of failing later.
    storage.getClass();
    this.$$delegate_0 =
        new Timber$Forest(
            (Storage) storage.level,
            new Key("trucker.common.maps.ShowRestrictionLineRepositoryImpl.ShowRestrictionLine"));
  }
}
