package trucker.merged.org.dmfs.rfc5545.recur

import org.dmfs.rfc5545.recur.*

import android.app.ActivityManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.room.ListToArray
import androidx.room.linearSearch
import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.provider.ResourceEncoderRegistry
import com.google.android.gms.measurement.internal.zzic
import com.google.android.gms.measurement.internal.zzoc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.auth.internal.zzal
import com.google.firebase.auth.internal.zzx
import com.google.firebase.auth.internal.zzz
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.completable.CompletableResumeNext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import org.dmfs.rfc5545.Instance
import trucker.common.search.data.SearchBoundsRepositoryImpl
import trucker.library.architecture.domain.UseCase
import java.io.InputStream
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Every method reads the single field mHours and casts it to the one type it needs, so an instance
 * only serves the methods that match what its constructor stored; any other call fails its cast
 * with ClassCastException.
 */
class ByHourFilter(@JvmField val mHours: Any?) : UseCase<Flow<Any?>>, ModelLoaderFactory<Uri, InputStream>,
    AssetUriLoader.AssetFetcherFactory<InputStream>, Continuation<AuthResult, Task<AuthResult>>,
    CompletableObserver, ByFilter {

    /**
     * Builds an AssetUriLoader over mHours as AssetManager and passes this object as the fetcher
     * factory, so buildFetcher below is called back for each asset path the loader resolves.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return AssetUriLoader(0, mHours as AssetManager, this)
    }

    override fun buildFetcher(assetManager: AssetManager, assetPath: String): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(assetManager, assetPath, 0)
    }

    /**
     * Takes the instance's hour and looks it up in the BYHOUR array, returning true only when
     * linearSearch gives a negative result, as for an absent hour; for hours {8, 17}, an instance
     * at hour 9 gives true and one at hour 17 gives false.
     */
    override fun filter(instance: Long): Boolean {
        return linearSearch(mHours as IntArray, Instance.hour(instance)) < 0
    }

    /**
     * Entries are scanned in list order and the first whose resourceClass equals the requested
     * class or is a supertype of it wins, so an earlier entry for a broad type shadows later,
     * narrower ones; an empty list or no match gives null.
     */
    @Synchronized
    fun get(resourceClass: Class<*>): ResourceEncoder<*>? {
        val entries = mHours as ArrayList<*>
        val size = entries.size
        for (i in 0 until size) {
            val entry = entries[i] as ResourceEncoderRegistry.Entry<*>
            if (entry.resourceClass.isAssignableFrom(resourceClass)) {
                return entry.encoder
            }
        }
        return null
    }

    /**
     * For an instance built by the default constructor branch this starts as UnInitialized until
     * tryUpdate replaces it.
     */
    fun getCurrentState(): State<*> {
        return (mHours as MutableStateFlow<*>).value as State<*>
    }

    override fun invoke(): Flow<Any?> {
        // Exposes the repository's mutable values as a read-only StateFlow, and
        // distinctUntilChanged keeps collectors from seeing the same value twice in a row.
        val bounds: Flow<Any?> = (mHours as SearchBoundsRepositoryImpl).values.asStateFlow()
        return bounds.distinctUntilChanged()
    }

    /**
     * Completion, errors and subscription are all forwarded to the wrapped observer held in
     * mHours.
     */
    override fun onComplete() {
        (mHours as CompletableObserver).onComplete()
    }

    // Errors are swallowed: the downstream observer completes normally.
    override fun onError(e: Throwable) {
        (mHours as CompletableObserver).onComplete()
    }

    override fun onSubscribe(disposable: Disposable) {
        (mHours as CompletableObserver).onSubscribe(disposable)
    }

    /**
     * Matches the exact id, generation included, and returns null when no token was stored for it.
     */
    @Suppress("UNCHECKED_CAST")
    fun remove(id: WorkGenerationalId): StartStopToken? {
        return (mHours as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
    }

    /**
     * When zzal.zza(authCall) is null the task passes through unchanged; otherwise a success is
     * rewrapped into a zzz built from the user, the additional info and that value, and a
     * collision failure gets that value attached before being passed on.
     */
    override fun then(task: Task<AuthResult>): Task<AuthResult> {
        val authCall = mHours as zzal
        if (zzal.zza(authCall) == null) {
            return task
        }
        if (task.isSuccessful) {
            val result = task.result
            return Tasks.forResult(
                zzz(result.user as zzaf, result.additionalUserInfo as zzx, zzal.zza(authCall))
            )
        }
        val exception = task.exception
        if (exception is FirebaseAuthUserCollisionException) {
            exception.zza(zzal.zza(authCall))
        }
        // Any failure, collision or not, is re-emitted as a new failed task carrying the same
        // exception.
        return Tasks.forException(exception!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun tokenFor(id: WorkGenerationalId): StartStopToken {
        val tokens = mHours as LinkedHashMap<WorkGenerationalId, StartStopToken>
        // The first call for an id creates and stores a token, and later calls for the same id
        // return that same token until it is removed.
        return tokens.getOrPut(id) { StartStopToken(id) }
    }

    /**
     * Replaces the current state unless it is final or holds data of a newer or equal version.
     */
    @Suppress("UNCHECKED_CAST")
    fun tryUpdate(newState: State<*>) {
        (mHours as MutableStateFlow<State<*>>).update { current ->
            val replace = when (current) {
                is ReadException<*>, UnInitialized -> true
                is Data<*> -> newState.version > current.version
                is Final<*> -> false
            }
            // MutableStateFlow.update reruns this block if another thread changed the value
            // meanwhile; with current Data version 3, a new state of version 3 is dropped and one
            // of version 4 is kept, while Final is never replaced.
            if (replace) newState else current
        }
    }

    /**
     * Starts a new session if the previous one has timed out while the app is in the foreground.
     */
    fun checkForegroundSession() {
        val scheduler = mHours as zzoc
        scheduler.zzg()
        val service = scheduler.level as zzic
        val prefs = service.zzg
        zzic.zzN(prefs)
        // When this check passes, a pending session start is marked in prefs.zzg, which
        // updateSession reads and startSession clears.
        if (prefs.zzp(System.currentTimeMillis())) {
            val sessionPrefs = service.zzg
            zzic.zzN(sessionPrefs)
            sessionPrefs.zzg.zzb(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // Importance 100 is the platform's foreground value; in any other state the pending
            // mark stays set for a later updateSession call.
            if (info.importance == 100) {
                val log = service.zzh
                zzic.zzP(log)
                log.zzl.zza("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Records activity at the given time and starts a new session when the old one has expired.
     */
    fun updateSession(timeMillis: Long) {
        val scheduler = mHours as zzoc
        scheduler.zzg()
        scheduler.`zzn$2`()
        val service = scheduler.level as zzic
        val prefs = service.zzg
        zzic.zzN(prefs)
        // The pending mark may also come from an earlier checkForegroundSession call, so the check
        // at the end runs even when this branch is skipped.
        if (prefs.zzp(timeMillis)) {
            zzic.zzN(prefs)
            prefs.zzg.zzb(true)
            service.zzv().`zzi$1`()
        }
        zzic.zzN(prefs)
        // The activity time is stored before the session check, so it is recorded whether or not a
        // new session starts.
        prefs.zzk.zzb(timeMillis)
        if (prefs.zzg.zza()) {
            startSession(timeMillis)
        }
    }

    /**
     * Starts a new session, storing its id and logging the session start events.
     */
    fun startSession(timeMillis: Long) {
        val scheduler = mHours as zzoc
        scheduler.zzg()
        val service = scheduler.level as zzic
        // When zzB() is false nothing is stored or logged and the pending mark is left as it was.
        if (service.zzB()) {
            val prefs = service.zzg
            zzic.zzN(prefs)
            prefs.zzk.zzb(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = service.zzh
            zzic.zzP(log)
            log.zzl.zzb(elapsedRealtime, "Session started, time")
            // The session id is the start time in whole seconds, so 12345678 ms gives id 12345;
            // the same id goes into the "_sid" property, the stored preference and the "_s" event
            // bundle.
            val sessionId = timeMillis / 1000L
            val events = service.zzo
            zzic.zzO(events)
            events.zzN(timeMillis, sessionId, "auto", "_sid")
            zzic.zzN(prefs)
            prefs.zzl.zzb(sessionId)
            // Clearing the pending mark stops updateSession from starting another session until a
            // timeout sets it again.
            prefs.zzg.zzb(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            zzic.zzO(events)
            events.zzG(bundle, "auto", "_s", timeMillis)
            val referrer = prefs.zzq.zza()
            // The "_ssr" event is logged only when a non-empty stored referrer value exists.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                zzic.zzO(events)
                events.zzG(referrerBundle, "auto", "_ssr", timeMillis)
            }
        }
    }

    /**
     * Kind 4 stores the token map used by tokenFor and the two remove methods, kind 6 stores the
     * entry list read by get, and any other value stores a state flow starting at UnInitialized
     * for getCurrentState and tryUpdate.
     */
    constructor(kind: Int) : this(
        when (kind) {
            4 -> LinkedHashMap<WorkGenerationalId, StartStopToken>()
            6 -> ArrayList<ResourceEncoderRegistry.Entry<*>>()
            else -> MutableStateFlow<State<*>>(UnInitialized)
        }
    )

    @Suppress("UNCHECKED_CAST")
    fun remove(workSpecId: String): List<StartStopToken> {
        val tokens = mHours as LinkedHashMap<WorkGenerationalId, StartStopToken>
        // filterKeys copies the matches into a separate map, so removing them from tokens in the
        // loop below does not change the map being iterated.
        val removed = tokens.filterKeys { it.workSpecId == workSpecId }
        for (id in removed.keys) {
            tokens.remove(id)
        }
        // Returns the removed tokens for every generation of the work spec, or an empty list when
        // none were stored.
        return removed.values.toList()
    }

    // Filters instances by the rule's BYHOUR part.
    constructor(recurrenceRule: RecurrenceRule) : this(ListToArray(recurrenceRule.getByPart(RecurrenceRule.Part.BYHOUR)))

    /**
     * Only the observer is kept, and it becomes the target of onComplete, onError and onSubscribe.
     */
    constructor(next: CompletableResumeNext, observer: CompletableObserver) : this(observer)
}
