/*
 * Resumes a waiting coroutine from a callback, with `$r8$classId` choosing the case. Case 1 takes
 * a Throwable, ignores it and resumes the captured continuation with Unit. Every other id takes a
 * result list and resumes with its first element.
 */
package trucker.common.maps.data;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class SearchResource$search$2$1 implements Function1 {

  public final int $r8$classId;
  public final CancellableContinuationImpl $continuation;

  public SearchResource$search$2$1(CancellableContinuationImpl continuation, int classId) {
    this.$r8$classId = classId;
    this.$continuation = continuation;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.$r8$classId) {
      case 1:
        Throwable it = (Throwable) obj;
        Result.Companion companion2 = Result.Companion;
        Unit unit = Unit.INSTANCE;
        this.$continuation.resumeWith(unit);
        return unit;
      default:
        List results = (List) obj;
        results.getClass();
        Result.Companion companion = Result.Companion;
        // `firstOrNull` gives null for an empty list, so the coroutine receives null instead of an
        // exception. A null list throws on the `getClass` check first.
        this.$continuation.resumeWith(CollectionsKt.firstOrNull(results));
        return Unit.INSTANCE;
    }
  }
}
