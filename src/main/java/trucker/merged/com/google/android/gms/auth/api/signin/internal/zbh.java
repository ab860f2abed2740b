/*
 * Receives binder callbacks for the sign-in callbacks interface and completes the pending result
 * passed in at construction. Each incoming transaction code is handled in zba, which takes the
 * Status from the parcel. That status becomes the pending result's result only when the code
 * matches this instance's class id. zbi builds one of these with id 0 for transaction 102 or with
 * id 1 for 103, so a reply on the other code throws instead of completing.
 */
package trucker.merged.com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.internal.*;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.base.zab;

import io.grpc.Status$$ExternalSyntheticBUOutline0;

public final class zbh extends zab implements IInterface {
    // Selects which callback transaction this instance accepts.
    public final int $r8$classId;
    public final zbi zba;

    public zbh(zbi signInPendingResult, int i) {
        // Names the binder interface these callbacks implement.
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", 1);
        this.$r8$classId = i;
        this.zba = signInPendingResult;
    }

    @Override // com.google.android.gms.internal.base.zab
    public final boolean zba(int i, Parcel parcel, Parcel reply) {
        BasePendingResult signInPendingResult = this.zba;
        int classId = this.$r8$classId;
        switch (i) {
            case 101: {
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.zba(parcel, GoogleSignInAccount.CREATOR);
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(parcel, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(parcel);
                Status$$ExternalSyntheticBUOutline0.m();
                // Code 101 is never reported as handled, and the account and status obtained here
                // are not stored anywhere.
                return false;
            }
            case 102: {
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(parcel, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(parcel);
                switch (classId) {
                    case 0:
                        // The Status itself is the result, and zbi passes itself in as this
                        // pending result, so this completes the request that built the callback.
                        signInPendingResult.setResult(status);
                        reply.writeNoException();
                        return true;
                    default:
                        // A 102 on an instance built with id 1 is rejected, so each callback
                        // object completes only the kind of request that created it.
                        throw new UnsupportedOperationException();
                }
            }
            case 103: {
                Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(parcel, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.zbb(parcel);
                switch (classId) {
                    case 1:
                        signInPendingResult.setResult(status);
                        reply.writeNoException();
                        return true;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            default:
                // Any other code returns false and leaves the reply untouched.
                return false;
        }
    }
}
