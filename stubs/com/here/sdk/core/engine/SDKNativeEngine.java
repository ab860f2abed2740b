// Stand-in for the HERE SDK: the engine every other part is built on. One shared instance can be
// made, set and disposed; the credentials are only checked for being present.
package com.here.sdk.core.engine;

import android.content.Context;
import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

public final class SDKNativeEngine {
    public enum PurgeMemoryStrategy { FULL, MINIMAL }

    private static SDKNativeEngine sharedInstance;

    private final Context context;
    private final List<UsageStats> usageStats = new ArrayList<>();

    public SDKNativeEngine(Context context, SDKOptions options) {
        AuthenticationMode auth = options == null ? null : options.authenticationMode;
        if (context == null) throw new InstantiationErrorException("No context");
        if (auth == null || isBlank(auth.accessKeyId) || isBlank(auth.accessKeySecret)) {
            throw new InstantiationErrorException("Missing access key id or secret");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    public static void makeSharedInstance(Context context, SDKOptions options) {
        SDKNativeEngine engine = new SDKNativeEngine(context, options);
        if (sharedInstance != null) sharedInstance.dispose();
        sharedInstance = engine;
    }

    public static SDKNativeEngine getSharedInstance() { return sharedInstance; }

    public static void setSharedInstance(SDKNativeEngine engine) { sharedInstance = engine; }

    /** The application context the engine runs in (used by the stand-in's location engine). */
    public Context getContext() { return context; }

    public void dispose() {
        usageStats.clear();
    }

    /** The stand-in keeps no tile or data caches in memory, so there is nothing to free. */
    public void purgeMemoryCaches(PurgeMemoryStrategy strategy) {}

    public List<UsageStats> getSdkUsageStats() { return new ArrayList<>(usageStats); }

    public void clearPersistentUsageStats() { usageStats.clear(); }

    public void clearUsageStatsCache() { usageStats.clear(); }
}
