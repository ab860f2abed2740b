/*
 * Three use cases share one ItemOverviewListRepository: Store writes a list into the
 * implementation's values state flow, Observe hands that flow out read-only, and Load reads its
 * current value once. Each one casts the repository to ItemOverviewListRepositoryImpl, so any
 * other implementation fails with ClassCastException on the first call.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import java.util.List;

public final class ItemOverviewListUseCase {

  public static final class Load {
      public final ItemOverviewListRepository repository;

      public Load(ItemOverviewListRepository repository) {
          // Calling getClass() on a null argument throws NullPointerException, so a missing
          // repository fails at construction instead of at first use.
          repository.getClass();
          this.repository = repository;
      }

      /** The current list (initially empty); written from SelectPoi, its caller. */
      public final List<trucker.feature.route.selection.model.ItemOverview> invoke() {
          // This is a snapshot: a later Store replaces the flow's value but does not change the
          // list already returned here.
          return (List<trucker.feature.route.selection.model.ItemOverview>) ((ItemOverviewListRepositoryImpl) this.repository).values.getValue();
      }
  }

  public static final class Observe implements UseCase {
      public final ItemOverviewListRepository repository;

      public Observe(ItemOverviewListRepository repository) {
          repository.getClass();
          this.repository = repository;
      }

      @Override
      public final Object invoke(Unit unit) {
          unit.getClass();

          // Collectors get the current list at once and then each new list that Store sets. A list
          // equal to the current one emits nothing.
          return FlowKt.asStateFlow(
                  ((ItemOverviewListRepositoryImpl) this.repository).values);
      }
  }

  public static final class Store implements UseCase {
      public final ItemOverviewListRepository repository;

      public Store(ItemOverviewListRepository repository) {
          repository.getClass();
          this.repository = repository;
      }

      /** The typed call Kotlin callers make (a list given through the generic invoke reaches the override below). */
      public final void invoke(List<trucker.feature.route.selection.model.ItemOverview> list) {
          list.getClass();
          ((ItemOverviewListRepositoryImpl) this.repository).values.setValue(list);
      }

      @Override
      public final Object invoke(Object input) {
          // A null input passes the cast but fails at getClass(). Any input that is not a List
          // throws ClassCastException before anything is stored.
          List list = (List) input;
          list.getClass();

          ((ItemOverviewListRepositoryImpl) this.repository).values.setValue(list);

          return Unit.INSTANCE;
      }
  }
}
