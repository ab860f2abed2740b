/*
 * Persists the show-route-warnings flag as a Boolean in settings storage under one fixed key, and
 * satisfies DepotWrapper by returning that BooleanDepot from depot().
 */
package trucker.feature.route.warnings.data;

import trucker.library.depot.data.BooleanDepot;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository;
import trucker.library.depot.data.Key;

public final class ShowRouteWarningsRepositoryImpl implements ShowRouteWarningsRepository, DepotWrapper<Boolean> {

  public final BooleanDepot $$delegate_0;

  public ShowRouteWarningsRepositoryImpl(SettingsStorage settingsStorage) {
    // Changing this key string would make reads and writes go to a different stored entry.
    $$delegate_0 = new BooleanDepot(settingsStorage.level,
        new Key("trucker.feature.route.warnings.data.ShowRouteWarningsRepositoryImpl.ShowRouteWarnings"));
  }

  @Override
  public Depot<Boolean> depot() { return $$delegate_0; }
}
