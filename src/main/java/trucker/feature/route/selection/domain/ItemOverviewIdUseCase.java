/*
 * Keeps the id of the item shown in the overview in ItemOverviewIdRepositoryImpl.values. Store
 * writes it and Observe exposes it as a read-only StateFlow, so observers see each new id. OnNext
 * and OnPrevious only hold the repository and logger here. Observe and Store each cast their
 * repository to the concrete implementation.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.common.analytic.domain.AnalyticUseCase;

public final class ItemOverviewIdUseCase {

  public static final class Observe implements UseCase {
      public final ItemOverviewIdRepository idRepository;

      public Observe(ItemOverviewIdRepository idRepository) {
          idRepository.getClass();
          this.idRepository = idRepository;
      }

      @Override
      public final Object invoke(Unit unit) {
          unit.getClass();
          // A StateFlow hands each new collector the current id first, and writing an id equal to
          // the current one reaches no collector.
          return FlowKt.asStateFlow(
                  ((ItemOverviewIdRepositoryImpl) this.idRepository).values);
      }
  }

  /**
   * Holds the id repository and AnalyticUseCase.LogEvent; both are null-checked at construction.
   */
  public static final class OnNext {
      public final ItemOverviewIdRepository idRepository;
      public final AnalyticUseCase.LogEvent logAnalyticEvent;

      public OnNext(ItemOverviewIdRepository idRepository, AnalyticUseCase.LogEvent logAnalyticEvent) {
          idRepository.getClass();
          logAnalyticEvent.getClass();
          this.idRepository = idRepository;
          this.logAnalyticEvent = logAnalyticEvent;
      }
  }

  /**
   * Holds the id repository and AnalyticUseCase.LogEvent; both are null-checked at construction.
   */
  public static final class OnPrevious {
      public final ItemOverviewIdRepository idRepository;
      public final AnalyticUseCase.LogEvent logAnalyticEvent;

      public OnPrevious(ItemOverviewIdRepository idRepository, AnalyticUseCase.LogEvent logAnalyticEvent) {
          idRepository.getClass();
          logAnalyticEvent.getClass();
          this.idRepository = idRepository;
          this.logAnalyticEvent = logAnalyticEvent;
      }
  }

  public static final class Store implements UseCase {
      public final ItemOverviewIdRepository idRepository;

      public Store(ItemOverviewIdRepository idRepository) {
          idRepository.getClass();
          this.idRepository = idRepository;
      }

      /** The typed call Kotlin callers make (an id given through the generic invoke reaches the override below). */
      public final void invoke(int id) {
          ((ItemOverviewIdRepositoryImpl) this.idRepository).values.setValue(id);
      }

      @Override
      public final Object invoke(Object input) {
          // The generic input must be a Number: null throws NullPointerException and any other
          // type throws ClassCastException. A Long is narrowed, so 4294967297L stores 1.
          int intValue = ((Number) input).intValue();

          ItemOverviewIdRepositoryImpl idRepository = (ItemOverviewIdRepositoryImpl) this.idRepository;
          // Writes the same state as the typed invoke above, then returns Unit to satisfy the
          // generic UseCase contract.
          idRepository.values.setValue(intValue);

          return Unit.INSTANCE;
      }
  }
}
