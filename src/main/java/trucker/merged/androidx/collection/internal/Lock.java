/*
 * Implements twelve callback and policy interfaces in one class whose int classId changes
 * behaviour only in zza and toString; every other method acts the same for any instance. The seven
 * static instances use classIds 23 to 29, so zza on each returns one flag value: a Boolean, a
 * String, an int or a Long. The bitmap methods create new bitmaps on request and recycle returned
 * ones instead of keeping a pool. The error-classification helpers take the classification from
 * fetched app settings or build and cache a default one, and parse JSON error definitions into
 * code-to-subcode maps.
 */
package trucker.merged.androidx.collection.internal;

import androidx.collection.internal.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.view.ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl;
import androidx.lifecycle.viewmodel.CreationExtras$Key;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler$DecodeCallbacks;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.pool.FactoryPools$Resetter;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookRequestErrorClassification;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.dynamite.DynamiteModule$VersionPolicy;
import com.google.android.gms.dynamite.DynamiteModule$VersionPolicy$IVersions;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzagu;
import com.google.android.gms.internal.measurement.zzahe;
import com.google.android.gms.internal.measurement.zzahg;
import com.google.android.gms.internal.measurement.zzahh;
import com.google.android.gms.internal.measurement.zzahj;
import com.google.android.gms.internal.measurement.zzwo;
import com.google.android.gms.internal.play_billing.zzkh;
import com.google.android.gms.measurement.internal.zzbo;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext$Key;
import kotlin.jvm.internal.Reflection;
import kotlin.text.CharsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lock implements ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl, CreationExtras$Key, ProfileInstaller$DiagnosticsCallback, CoroutineContext$Key, Transformer, BitmapPool, Downsampler$DecodeCallbacks, RequestManagerTreeNode, FactoryPools$Resetter, Clock, DynamiteModule$VersionPolicy, zzbo {
    // Selects which behaviour of the shared methods this instance provides.
    public final int classId;
    /**
     * Shared instances with one classId each from 23 to 29, each tied to one branch of zza; 29 has
     * no case of its own and reaches zza's default branch.
     */
    public static final Lock booleanFlag = new Lock(23);
    public static final Lock stringFlag = new Lock(24);
    public static final Lock maxConversionsPerDayFlag = new Lock(25);
    public static final Lock sgtmUploadAppsListFlag = new Lock(26);
    public static final Lock sgtmBatchRetryIntervalFlag = new Lock(27);
    public static final Lock sgtmMinDelayAfterStartupFlag = new Lock(28);
    public static final Lock uploadBackoffPeriodFlag = new Lock(29);

    public Lock(int i) {
        this.classId = i;
    }

    /**
     * True only when called on the thread that runs the main looper; a thread with no looper gets
     * null from myLooper and so false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onScrollLimit(int deltaX, int deltaY, int position, boolean isCancelled) {
    }

    @Override
    public void onScrollProgress(int deltaX, int deltaY, int velocityX, int velocityY) {
    }

    @Override
    public void put(Bitmap bitmap) {
        // Returned bitmaps are recycled at once rather than kept, so they must not be used after
        // being handed back.
        bitmap.recycle();
    }

    @Override
    public Bitmap get(int width, int height) {
        // Nothing is reused, so every call allocates a new ARGB_8888 bitmap of the requested size.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return result;
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // The dirty variant allocates as well, honouring the caller's config instead of forcing
        // ARGB_8888.
        Bitmap result = Bitmap.createBitmap(width, height, config);
        return result;
    }

    /**
     * Nothing is retained between calls, so there is no memory to trim or clear.
     */
    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public void onDecodeComplete(Bitmap downsampled, BitmapPool bitmapPool) {
    }

    @Override
    public void onObtainBounds() {
    }

    @Override
    public Object apply(Object a) {
        return ((zzkh) a).zzQ();
    }

    /**
     * The pooled object must be a List, since it is cast before being emptied for reuse.
     */
    @Override
    public void reset(Object obj) {
        ((List) obj).clear();
    }

    @Override
    public void onResultReceived(int requestCode, Object payload) {
        switch (requestCode) {
            // For codes 6, 7 and 8 the payload is cast to Throwable, so any other payload type
            // throws ClassCastException there.
            case 6:
            case 7:
            case 8:
                Throwable th = (Throwable) payload;
                return;
            default:
                return;
        }
    }

    @Override
    public long getTime() {
        // Uses time since boot, which counts deep sleep and is unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public zzwo selectModule(Context context, String moduleId, DynamiteModule$VersionPolicy$IVersions iVersions) {
        // Both versions are stored on the result before the choice is made, so callers can read
        // them alongside zzc.
        zzwo selection = new zzwo();
        int firstVersion = iVersions.zzb(context, moduleId);
        selection.zza = firstVersion;
        int secondVersion = iVersions.zza(context, moduleId, true);
        selection.zzb = secondVersion;
        int result = 0;
        firstVersion = selection.zza;
        // The 0 result is given only when both versions are 0; with first 0 and second 4 the code
        // falls through and yields 1.
        if (firstVersion == 0) {
            int storedSecondVersion = selection.zzb;
            if (storedSecondVersion == 0) {
                result = storedSecondVersion;
                selection.zzc = result;
                return selection;
            }
        }
        // Ties go to the first version: first 5 and second 5 gives -1, while first 3 and second 5
        // gives 1.
        if (firstVersion >= secondVersion) {
            result = -1;
        } else {
            result = 1;
        }
        selection.zzc = result;
        return selection;
    }

    @Override
    public Object zza() {
        // Branches on classId, so the same method yields a different flag per shared instance; any
        // classId other than 23 to 28 reads the backoff-period flag.
        switch (this.classId) {
            case 23: {
                zzahj instance = (zzahj) zzahh.zza.zzb.instance;
                boolean enabled = (Boolean) zzahj.zza.get();
                // The flag's boxed value is unboxed and boxed again into a new Boolean object.
                return new Boolean(enabled);
            }
            case 24: {
                // Touching the flag list makes sure the flags are loaded before reading one.
                List flagList = zzfy.zzbk;
                zzahg instance = (zzahg) zzahe.zza.zzb.instance;
                return (String) zzahg.zza.get();
            }
            case 25: {
                List flagList = zzfy.zzbk;
                zzags.zza.get();
                // The stored long is narrowed with a cast to int, so a value above
                // Integer.MAX_VALUE would wrap to a negative or smaller number.
                return (int) ((Long) zzagu.zza.zzb("measurement.upload.max_conversions_per_day", 68, 10000L).get()).longValue();
            }
            case 26: {
                List flagList = zzfy.zzbk;
                zzags.zza.get();
                return (String) zzagu.zza.zzd(44, "measurement.sgtm.service_upload_apps_list", "").get();
            }
            case 27: {
                List flagList = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb("measurement.sgtm.batch.retry_interval", 41, 1800000L).get();
            }
            case 28: {
                List flagList = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb("measurement.sgtm.upload.min_delay_after_startup", 50, 5000L).get();
            }
            default: {
                List flagList = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb("measurement.upload.backoff_period", 63, 43200000L).get();
            }
        }
    }

    @Override
    public String toString() {
        switch (this.classId) {
            case 6:
                // Renders the identity hash in base 16; a hash of 255 gives
                // "CreationExtras.Key@ff<String>".
                String str = Integer.toString(hashCode(), CharsKt.checkRadix(16));
                return "CreationExtras.Key@" + str + "<"
                        + Reflection.factory.getOrCreateKotlinClass(String.class).getSimpleName() + ">";
            default:
                return super.toString();
        }
    }

    /**
     * Holds this instance's monitor for the whole lookup, and settings present for the current
     * application id take precedence over the default.
     */
    public synchronized FacebookRequestErrorClassification getErrorClassification() {
        FacebookRequestErrorClassification instance;
        FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        if (settings == null) {
            // Locking on the shared companion makes threads agree on one default instance, so the
            // static cache is built at most once and then reused.
            synchronized (FacebookRequestErrorClassification.Companion) {
                instance = FacebookRequestErrorClassification.defaultInstance;
                if (instance == null) {
                    instance = getDefaultErrorClassificationImpl();
                    FacebookRequestErrorClassification.defaultInstance = instance;
                }
            }
            return instance;
        }
        return settings.errorClassification;
    }

    public static FacebookRequestErrorClassification getDefaultErrorClassificationImpl() {
        // Each listed code maps to a null subcode set, the same shape parseJSONDefinition produces
        // when an item lists no subcodes.
        Map otherErrors = MapsKt.hashMapOf(new Pair[]{TuplesKt.to(2, null), TuplesKt.to(4, null), TuplesKt.to(9, null), TuplesKt.to(17, null), TuplesKt.to(341, null)});
        Map authenticationErrors = MapsKt.hashMapOf(new Pair[]{TuplesKt.to(102, null), TuplesKt.to(190, null), TuplesKt.to(412, null)});
        // Only the other-error and authentication-error maps are supplied; the remaining four
        // constructor arguments are null.
        return new FacebookRequestErrorClassification(null, otherErrors, authenticationErrors, null, null, null);
    }

    public static HashMap parseJSONDefinition(JSONObject definition) {
        JSONArray itemsArray = definition.optJSONArray("items");
        // A missing or empty "items" array yields null rather than an empty map.
        if (itemsArray == null || itemsArray.length() == 0) {
            return null;
        }
        HashMap result = new HashMap();
        int i = 0;
        int len = itemsArray.length();
        while (i < len) {
            // Entries that are not JSON objects are skipped, as are items whose code is 0 or
            // absent, since optInt returns 0 for both.
            JSONObject item = itemsArray.optJSONObject(i);
            if (item != null) {
                int code = item.optInt("code");
                if (code != 0) {
                    Set subcodes = null;
                    JSONArray subcodesArray = item.optJSONArray("subcodes");
                    // Subcodes stay null when the array is missing or empty, and zero entries are
                    // dropped; {"code":190,"subcodes":[0,463]} maps 190 to {463}.
                    if (subcodesArray != null && subcodesArray.length() > 0) {
                        subcodes = new HashSet();
                        int j = 0;
                        int len2 = subcodesArray.length();
                        while (j < len2) {
                            int subcode = subcodesArray.optInt(j);
                            if (subcode != 0) {
                                subcodes.add(Integer.valueOf(subcode));
                            }
                            j++;
                        }
                    }
                    // A later item with the same code replaces the earlier entry, so duplicates
                    // keep only the last subcode set.
                    result.put(Integer.valueOf(code), subcodes);
                }
            }
            i++;
        }
        return result;
    }
}
