/*
 * Passes FirebaseAuth sign-in changes on to coroutine consumers, with one class serving two kinds
 * of target chosen at construction. On each auth change it reads the current user and sends that
 * user's uid, or null when signed out. Kind 0 writes it into a MutableStateFlow, and any other
 * kind offers it to a ProducerScope through Channels.offerSafe.
 */
package trucker.library.firebase.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.library.channel.Channels;

@SuppressWarnings("unchecked")
public final class AuthStateListener implements FirebaseAuth.AuthStateListener {
    /**
     * Picks the branch, and the target must match it, since the casts in onAuthStateChanged throw
     * ClassCastException for the wrong type.
     */
    public final int kind;
    public final Object target;

    public AuthStateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        switch (this.kind) {
            case 0: {
                // Stores the current user id in the state flow
                MutableStateFlow<String> stateFlowImpl = (MutableStateFlow<String>) this.target;
                FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                stateFlowImpl.setValue(currentUser != null ? currentUser.getUid() : null);
                return;
            }
            default: {
                // Sends the current user id to the producer scope
                ProducerScope producerScope = (ProducerScope) this.target;
                FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                Channels.offerSafe(producerScope, currentUser != null ? currentUser.getUid() : null);
                return;
            }
        }
    }
}
