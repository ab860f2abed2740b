/*
 * Stores the show-restriction-line flag as a Boolean in settings storage. `depot()` always returns
 * the one `BooleanDepot` built in the constructor under a fixed key.
 */
package trucker.common.maps.data;

import trucker.common.maps.domain.ShowRestrictionLineRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;

public final class ShowRestrictionLineRepositoryImpl implements ShowRestrictionLineRepository, DepotWrapper<Boolean> {

  public final BooleanDepot $$delegate_0;

  public ShowRestrictionLineRepositoryImpl(SettingsStorage storage) {
    // A null storage throws `NullPointerException` here, before `storage.level` is read.
    storage.getClass();
    this.$$delegate_0 =
        new BooleanDepot(
            storage.level,
            new Key("trucker.common.maps.ShowRestrictionLineRepositoryImpl.ShowRestrictionLine"));
  }

  @Override
  public Depot<Boolean> depot() {
    return $$delegate_0;
  }
}
