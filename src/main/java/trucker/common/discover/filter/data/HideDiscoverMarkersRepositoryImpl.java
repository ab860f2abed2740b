/*
 * Persists one boolean in the settings storage at its level under a fixed key, and depot() returns
 * that BooleanDepot for DepotWrapper to delegate to. Changing the key string would leave values
 * saved under the old key unread.
 */
package trucker.common.discover.filter.data;

import trucker.common.discover.filter.domain.HideDiscoverMarkersRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class HideDiscoverMarkersRepositoryImpl implements HideDiscoverMarkersRepository, DepotWrapper<Boolean> {

   public final BooleanDepot delegate;

   public HideDiscoverMarkersRepositoryImpl(SettingsStorage storage) {
        // A null storage throws NullPointerException.
        storage.getClass();
      // The storage key keeps the ShowDiscoverMarkersRepositoryImpl name.
      this.delegate = new BooleanDepot(storage.level,
            new Key("trucker.common.discover.filter.data.ShowDiscoverMarkersRepositoryImpl.ShowMarkers"));
   }

   @Override
   public Depot<Boolean> depot() {
      return delegate;
   }
}
