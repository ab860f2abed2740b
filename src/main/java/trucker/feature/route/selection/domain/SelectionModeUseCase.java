/*
 * The selection mode is one boolean held in SelectionModeRepositoryImpl's values state flow. Store
 * writes it, either through the typed call or the generic UseCase call, and Observe exposes the
 * flow read-only to collectors. Both cast the repository to that implementation.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.route.selection.data.SelectionModeRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectionModeUseCase {

  public static final class Observe implements UseCase {
      public final SelectionModeRepository repository;

      public Observe(SelectionModeRepository repository) {
          repository.getClass();
          this.repository = repository;
      }

      @Override
      public final Object invoke(Unit unit) {
          unit.getClass();

          SelectionModeRepositoryImpl repository = (SelectionModeRepositoryImpl) this.repository;
          // Storing the value already held emits nothing, since a state flow skips equal values:
          // storing true twice gives collectors a single update.
          return FlowKt.asStateFlow(repository.values);
      }
  }

  public static final class Store implements UseCase {
      public final SelectionModeRepository repository;

      public Store(SelectionModeRepository repository) {
          repository.getClass();

          this.repository = repository;
      }

      /**
       * Callers such as GoBackUseCase.Clear pass a boolean directly here.
       */
      public final void invoke(boolean booleanValue) {
          SelectionModeRepositoryImpl repository = (SelectionModeRepositoryImpl) this.repository;
          repository.values.setValue(booleanValue);
      }

      @Override
      public final Object invoke(Object input) {
          // Unboxing makes a null input throw NullPointerException and any input that is not a
          // Boolean throw ClassCastException; otherwise the call defers to the typed invoke above.
          invoke(((Boolean) input).booleanValue());

          return Unit.INSTANCE;
      }
  }
}
