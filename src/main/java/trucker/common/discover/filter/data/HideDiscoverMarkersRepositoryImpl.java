package trucker.common.discover.filter.data;

import timber.log.Timber$Forest;

import trucker.common.discover.filter.domain.HideDiscoverMarkersRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class HideDiscoverMarkersRepositoryImpl implements HideDiscoverMarkersRepository {

   public final Timber$Forest delegate;

   /**
    * A different key string would read a different stored entry, so values saved earlier would no
    * longer be found.
    */
   public HideDiscoverMarkersRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
      // The storage key keeps the ShowDiscoverMarkersRepositoryImpl name.
      this.delegate = new Timber$Forest((Storage) storage.level,
            new Key("trucker.common.discover.filter.data.ShowDiscoverMarkersRepositoryImpl.ShowMarkers"));
   }
}
