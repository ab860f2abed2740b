/*
 * Resets both of the repository's state flows, byLocation and byCenterCoordinate, to the empty
 * list, so any reader afterwards sees no entries.
 */
package trucker.common.poi.domain;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.poi.data.PoiRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class PoiUseCase$Clear implements UseCase {

    public final PoiRepository repository;

    public PoiUseCase$Clear(PoiRepository repository) {
      this.repository = repository;
    }

    @Override
    public final Object invoke(kotlin.Unit input) {
      // The repository must be a PoiRepositoryImpl; any other implementation makes this cast throw
      // ClassCastException.
      PoiRepositoryImpl repositoryImpl = (PoiRepositoryImpl) repository;
      StateFlowImpl byLocation = repositoryImpl.byLocation;
      EmptyList list = EmptyList.INSTANCE;
      byLocation.setValue(list);
      repositoryImpl.byCenterCoordinate.setValue(list);
      return  kotlin.Unit.INSTANCE;
    }
  }
