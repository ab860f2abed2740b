/*
 * Gives access to the route details held in RouteDetailRepositoryImpl.values, which
 * StartRouteDetailDetermination fills through Determine's repository whenever a calculation
 * finishes. Load reads the current list once, and Observe exposes the same state as a read-only
 * flow; each cast requires the concrete repository.
 */
package trucker.feature.route.calculation.domain;

import java.util.List;
import kotlin.Unit;
import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;

public final class RouteDetailUseCase {

  /**
   * Holds only the repository; the storing itself is done by StartRouteDetailDetermination.
   */
  public static final class Determine {
      public final RouteDetailRepository repository;

      public Determine(RouteDetailRepository repository) {
          this.repository = repository;
      }
  }

  public static final class Load implements UseCase {
      public final RouteDetailRepository repository;

      public Load(RouteDetailRepository repository) {
          this.repository = repository;
      }

      @Override
      public final Object invoke(Unit unit) {
          // Returns the value present at the call, not later updates.
          return (List) ((RouteDetailRepositoryImpl) this.repository).values.getValue();
      }
  }

  public static final class Observe implements UseCase<Unit, kotlinx.coroutines.flow.StateFlow<List<trucker.common.route.model.RouteDetail>>> {
      public final RouteDetailRepository repository;

      public Observe(RouteDetailRepository repository) {
          this.repository = repository;
      }

      @Override
      @org.jetbrains.annotations.NotNull
      public final kotlinx.coroutines.flow.StateFlow<List<trucker.common.route.model.RouteDetail>> invoke(Unit unit) {
          return FlowKt.asStateFlow(((RouteDetailRepositoryImpl) this.repository).values);
      }
  }
}
