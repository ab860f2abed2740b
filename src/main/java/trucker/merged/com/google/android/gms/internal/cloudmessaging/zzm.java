/*
 * Declares a GoogleApi subclass for Cloud Messaging: the static API descriptor zzc is built once
 * when the class loads, and the constructor just forwards its arguments to GoogleApi.
 */
package trucker.merged.com.google.android.gms.internal.cloudmessaging;

import com.google.android.gms.internal.cloudmessaging.*;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.zzdz;
import com.google.android.gms.common.api.Api$ApiOptions;
import com.google.android.gms.common.api.Api$ClientKey;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApi$Settings;
import com.google.android.gms.signin.zaa;

public final class zzm extends GoogleApi {
    public static final zzdz zzc;

    static {
        Api$ClientKey clientKey = new Api$ClientKey();
        zaa clientBuilder = new zaa(8);
        // The descriptor joins the name "CloudMessaging.API" with the client builder and key made
        // just above.
        zzc = new zzdz("CloudMessaging.API", clientBuilder, clientKey, 13);
    }

    public zzm(Context context, Activity activity, zzdz apiInfo, Api$ApiOptions options, GoogleApi$Settings settings) {
        super(context, activity, apiInfo, options, settings);
    }
}
