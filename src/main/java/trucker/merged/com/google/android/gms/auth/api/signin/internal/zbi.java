/*
 * A pending result for a sign-in request whose result type is Status. doExecute puts an interface
 * token, a new zbh callback bound to this result and the client's GoogleSignInOptions into a
 * parcel, then sends it to the service; that callback later calls setResult with the returned
 * Status. The class id picks the transaction: 0 sends 102 and builds the callback with id 0, while
 * any other value sends 103 with id 1, so the code and the callback's accepted code always agree.
 */
package trucker.merged.com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.internal.*;

import android.os.Parcel;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.zzae;
import com.google.android.gms.internal.base.zaa;

public final class zbi extends BasePendingResult {
    // 0 sends transaction 102, any other value sends 103.
    public final int $r8$classId;

    public zbi(GoogleApiClient googleApiClient, int i) {
        super(googleApiClient);
        this.$r8$classId = i;
        // This check runs after the superclass constructor has already been given the client.
        zzae.checkNotNull(googleApiClient, "GoogleApiClient must not be null");
        zzae.checkNotNull(Auth.GOOGLE_SIGN_IN_API, "Api must not be null");
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final Result createFailedResult(Status status) {
        // The class id does not change the outcome: both request kinds fail with the given Status
        // as their Result, which works because Status is itself a Result.
        int i = this.$r8$classId;
        return status;
    }

    public final void doExecute(GmsClient gmsClient) {
        switch (this.$r8$classId) {
            case 0: {
                zbe signInClient = (zbe) gmsClient;
                zaa service = (zbs) signInClient.getService();
                // The callback id must be 0 here so that it accepts the 102 reply for the
                // transaction sent below.
                zbh callbacks = new zbh(this, 0);
                GoogleSignInOptions googleSignInOptions = signInClient.zba;
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(service.zab);
                int i = com.google.android.gms.internal.auth_api.zbc.$r8$clinit;
                parcel.writeStrongBinder(callbacks);
                com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
                service.zbb(parcel, 102);
                return;
            }
            default: {
                zbe signInClient = (zbe) gmsClient;
                zaa service = (zbs) signInClient.getService();
                // Any id other than 0 lands here, and the callback is fixed to id 1 so it accepts
                // 103; for example, an instance created with id 7 still sends 103 and still
                // completes.
                zbh callbacks = new zbh(this, 1);
                GoogleSignInOptions googleSignInOptions = signInClient.zba;
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(service.zab);
                int i = com.google.android.gms.internal.auth_api.zbc.$r8$clinit;
                parcel.writeStrongBinder(callbacks);
                com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
                service.zbb(parcel, 103);
                return;
            }
        }
    }

    public final void setFailedResult(Status status) {
        // Rejects a success Status, because a failed result must carry a failure. The status is
        // then passed through createFailedResult and delivered like any other result.
        zzae.checkArgument("Failed result must not be success", !status.isSuccess());
        setResult(createFailedResult(status));
    }
}
