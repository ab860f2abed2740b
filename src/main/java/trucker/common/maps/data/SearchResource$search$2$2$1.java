/*
 * Cancels a captured HERE SDK `TaskHandle` when invoked with a Throwable, such as when a waiting
 * coroutine is cancelled. `$r8$classId` only selects which identical branch runs. Every branch
 * casts the argument to Throwable and then ignores it, so any other argument type throws
 * `ClassCastException`. Only ids 0 and 1 allow a null handle.
 */
package trucker.common.maps.data;

import com.here.sdk.core.threading.TaskHandle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResource$search$2$2$1 implements Function1 {

  public final int $r8$classId;
  public final TaskHandle $task;

  /**
   * The handle may be null only for ids 0 and 1. Every other id calls `cancel` on it
   * unconditionally.
   */
  public SearchResource$search$2$2$1(TaskHandle taskHandle, int classId) {
    this.$r8$classId = classId;
    this.$task = taskHandle;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.$r8$classId) {
      case 0:
        Throwable it = (Throwable) obj;
        TaskHandle taskHandle = this.$task;
        // A null handle here means there is no running task to stop, so the branch just returns
        // Unit.
        if (taskHandle != null) {
          taskHandle.cancel();
        }
        return Unit.INSTANCE;
      case 1:
        Throwable it2 = (Throwable) obj;
        TaskHandle taskHandle2 = this.$task;
        if (taskHandle2 != null) {
          taskHandle2.cancel();
        }
        return Unit.INSTANCE;
      case 2:
        Throwable it3 = (Throwable) obj;
        TaskHandle taskHandle3 = this.$task;
        // From here on the handle is dereferenced without a check, so a null handle throws
        // `NullPointerException`.
        taskHandle3.cancel();
        return Unit.INSTANCE;
      case 3:
        Throwable it4 = (Throwable) obj;
        TaskHandle taskHandle4 = this.$task;
        taskHandle4.cancel();
        return Unit.INSTANCE;
      case 4:
        Throwable it5 = (Throwable) obj;
        TaskHandle taskHandle5 = this.$task;
        taskHandle5.cancel();
        return Unit.INSTANCE;
      case 5:
        Throwable it6 = (Throwable) obj;
        TaskHandle taskHandle6 = this.$task;
        taskHandle6.cancel();
        return Unit.INSTANCE;
      case 6:
        Throwable it7 = (Throwable) obj;
        TaskHandle taskHandle7 = this.$task;
        taskHandle7.cancel();
        return Unit.INSTANCE;
      case 7:
        Throwable it8 = (Throwable) obj;
        TaskHandle taskHandle8 = this.$task;
        taskHandle8.cancel();
        return Unit.INSTANCE;
      case 8:
        Throwable it9 = (Throwable) obj;
        TaskHandle taskHandle9 = this.$task;
        taskHandle9.cancel();
        return Unit.INSTANCE;
      case 9:
        Throwable it10 = (Throwable) obj;
        TaskHandle taskHandle10 = this.$task;
        taskHandle10.cancel();
        return Unit.INSTANCE;
      default:
        Throwable it11 = (Throwable) obj;
        TaskHandle taskHandle11 = this.$task;
        taskHandle11.cancel();
        return Unit.INSTANCE;
    }
  }
}
