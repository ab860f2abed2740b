package trucker.library.firebase.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzad;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.StateFlowImpl;

import org.koin.core.instance.NoClass;

/**
 * kind picks where the user id goes: 0 needs a StateFlowImpl target, any other value a
 * ProducerScope; a mismatched target fails with ClassCastException on the first callback.
 */
public final class AuthStateListener {
    public final int kind;
    public final Object target;

    public AuthStateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        switch (this.kind) {
            case 0: {
                // Stores the current user id in the state flow
                StateFlowImpl stateFlowImpl = (StateFlowImpl) this.target;
                zzad currentUser = firebaseAuth.getCurrentUser();
                // Sign-out writes null, so the previous id is not kept.
                stateFlowImpl.setValue(currentUser != null ? currentUser.zzb.zza : null);
                return;
            }
            default: {
                // Sends the current user id to the producer scope
                ProducerScope producerScope = (ProducerScope) this.target;
                zzad currentUser = firebaseAuth.getCurrentUser();
                // Sign-out sends null here too, instead of skipping the event.
                NoClass.offerSafe(producerScope, currentUser != null ? currentUser.zzb.zza : null);
                return;
            }
        }
    }
}
