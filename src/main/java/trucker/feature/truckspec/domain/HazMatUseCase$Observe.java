/*
 * Produces a flow of the signed-in user's hazmat data from Firestore. invoke casts the repository
 * to its Firebase implementation and reads the user id from the FirebaseAuth held by its delegate.
 * With no user it returns a flow over an empty set. Otherwise it builds a callback flow listening
 * on the user's hazmat document and wraps it in a mapping flow that also receives the repository.
 */
package trucker.feature.truckspec.domain;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;

import kotlin.Unit;
import kotlin.collections.EmptySet;

import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl;
import trucker.feature.voice.presentation.AudioSettingsViewModel$3;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.StorageDepot$observe$$inlined$map$1;
import trucker.library.firebase.data.AuthUserIdKt;

public final class HazMatUseCase$Observe implements UseCase {

  public final HazMatFirebaseRepository repository;

  public HazMatUseCase$Observe(HazMatFirebaseRepository repository) {
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit input) {
    // The cast throws ClassCastException if any other HazMatFirebaseRepository implementation is
    // injected.
    HazMatFirebaseRepositoryImpl repository = (HazMatFirebaseRepositoryImpl) this.repository;
    String userId = AuthUserIdKt.getUserId((FirebaseAuth) repository.auth$delegate.getValue());
    // No signed-in user: emit a flow of the empty set
    if (userId == null) {
      EmptySet set = EmptySet.INSTANCE;
      return new SafeFlow(set, 3);
    }
    // Listen to the user's hazmat document and map the snapshots
    DocumentReference reference = repository.hazMatReference(userId);
    // callbackFlow is cold, so the document listener is only registered when the returned flow is
    // collected, and once per collector.
    CallbackFlowBuilder builder = StateFlowKt.callbackFlow(new AudioSettingsViewModel$3(reference, null, repository, 10));
    return new StorageDepot$observe$$inlined$map$1(5, builder, repository);
  }
}
