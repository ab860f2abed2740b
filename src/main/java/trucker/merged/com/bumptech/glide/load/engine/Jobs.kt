/*
 * Wraps one object chosen by the constructor, which each method casts to the type it needs: a
 * chunk-index map, a GIF parser pool, a lock, a preferences DataStore, a SQLite statement, a
 * repository or an accessibility collection description. For key storage, derive turns a Key into
 * a hashed hex name. exists and load look that name up in one DataStore snapshot, and load turns
 * the stored Base64 text into an Encrypted stream.
 */
package trucker.merged.com.bumptech.glide.load.engine

import com.bumptech.glide.load.engine.*

import android.util.Base64
import android.view.accessibility.AccessibilityNodeInfo

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.media3.extractor.ChunkIndex
import androidx.room.RoomRawQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.driver.SupportSQLiteDriver
import androidx.sqlite.driver.SupportSQLiteStatement.RowSQLiteStatement

import com.bumptech.glide.GlideExperiments
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.util.Util
import com.google.android.gms.dynamic.zaa
import com.google.android.play.core.appupdate.internal.zzad
import com.google.firebase.auth.zzai

import io.grpc.Attributes.Builder
import io.grpc.internal.SharedResourcePool

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock
import kotlin.text.Charsets

import kotlinx.coroutines.flow.first

import trucker.common.maps.data.`HereSDKManager$special$$inlined$filter$1`
import trucker.common.profile.domain.PendingVerificationRepository
import trucker.library.architecture.domain.UseCase
import trucker.library.depot.data.IntMarshaller
import trucker.library.depot.data.Key
import trucker.library.depot.data.Raw.Encrypted

open class Jobs : UseCase<Any>, SimpleLock {
    @JvmField
    val jobs: Any?

    constructor(value: Any?) {
        this.jobs = value
    }

    companion object {
        @JvmStatic
        fun obtain(x: Int, y: Int, selectionMode: Int): Jobs {
            // Wraps a non-hierarchical CollectionInfo with x rows, y columns and the given
            // selection mode.
            return Jobs(AccessibilityNodeInfo.CollectionInfo.obtain(x, y, false, selectionMode))
        }
    }

    fun add(chunkIndex: ChunkIndex) {
        // Keyed by the first timestamp: indexes with no timestamps are skipped, and the first
        // index for a start time wins.
        val map = jobs as LinkedHashMap<Long, ChunkIndex?>
        val timesUs = chunkIndex.timesUs
        if (timesUs.size > 0 && !map.containsKey(timesUs[0])) {
            map[chunkIndex.timesUs[0]] = chunkIndex
        }
    }

    fun bindTo(receiver: SupportSQLiteProgram) {
        val sqLiteStatement = jobs as RowSQLiteStatement
        val bindTypesSize = sqLiteStatement.bindingTypes.size
        // Bind positions are 1-based, so i is both the array slot and the bind position, and slot
        // 0 is never read.
        for (i in 1 until bindTypesSize) {
            // Codes 1 to 5 select long, double, string, blob or null; any other code leaves that
            // position unbound.
            when (sqLiteStatement.bindingTypes[i]) {
                1 -> {
                    receiver.bindLong(i, sqLiteStatement.longBindings[i])
                }

                2 -> {
                    receiver.bindDouble(i, sqLiteStatement.doubleBindings[i])
                }

                3 -> {
                    val string = sqLiteStatement.stringBindings[i]!!
                    receiver.bindString(i, string)
                }

                4 -> {
                    val blob = sqLiteStatement.blobBindings[i]!!
                    receiver.bindBlob(i, blob)
                }

                5 -> {
                    receiver.bindNull(i)
                }
            }
        }
    }

    // Hashes the peppered key name so stored preference keys do not reveal it
    fun derive(key: Key): String {
        val s = key.value
        val bytes = s.toByteArray(Charsets.UTF_8)
        val instance = MessageDigest.getInstance("SHA-256")
        instance.reset()
        instance.update(IntMarshaller.PEPPER)
        // Digests PEPPER followed by the key's UTF-8 bytes; each of the 32 bytes becomes two
        // lowercase hex digits, giving a stable 64-character name.
        return instance.digest(bytes).joinToString("") { b ->
            "%02x".format(b)
        }
    }

    suspend fun exists(key: Key): Boolean {
        // Reads only the first emitted snapshot, so the answer reflects the store at that moment.
        val first = (jobs as DataStore<Preferences>).data.first()
        val preferencesKey = stringPreferencesKey(derive(key))
        return (first as MutablePreferences).preferencesMap.containsKey(preferencesKey)
    }

    override fun invoke(): Any {
        return `HereSDKManager$special$$inlined$filter$1`((jobs as PendingVerificationRepository).observe(), 23)
    }

    suspend fun load(key: Key): Encrypted {
        val first = (jobs as DataStore<Preferences>).data.first()
        val allocationInformation = first[
            stringPreferencesKey(
                derive(
                    key
                )
            )
        ] as String?
        val decoded = Base64.decode(
            allocationInformation ?: "", 2
        )
        return Encrypted(DataInputStream(ByteArrayInputStream(decoded)))
    }

    /**
     * Delegates to the ReentrantLock; each lock needs an unlock on the same thread.
     */
    override fun lock() {
        (jobs as ReentrantLock).lock()
    }

    /**
     * Clears the parser's data before pooling it, so it holds nothing from its last use;
     * synchronized because ArrayDeque is not thread-safe.
     */
    @Synchronized
    fun release(parser: GifHeaderParser) {
        parser.rawData = null
        parser.header = null
        (jobs as ArrayDeque<GifHeaderParser>).offer(parser)
    }

    override fun unlock() {
        (jobs as ReentrantLock).unlock()
    }

    constructor(roomDatabase: GlideExperiments) {
        // Every provider below shares this pool and is wrapped by zzad.zzb; each step takes
        // earlier ones, so the order is fixed, and only the final RoomRawQuery is kept.
        val singleClientExecutor = SharedResourcePool(roomDatabase, 8)
        val firebaseAuth = zzad.zzb(SupportSQLiteDriver(singleClientExecutor))
        val newBuilder = zzad.zzb(Builder(23, singleClientExecutor, firebaseAuth))
        val provideFirebaseApp =
            zzad.zzb(zaa(singleClientExecutor))
        val provideAuth = zzad.zzb(
            zzai(
                newBuilder,
                provideFirebaseApp,
                singleClientExecutor,
                9
            )
        )
        this.jobs = zzad.zzb(RoomRawQuery(provideAuth, 7))
    }

    constructor(type: Int) {
        // Type 3 gives the chunk-index map, 5 an empty parser pool that grows on release, anything
        // else a HashMap.
        when (type) {
            3 -> this.jobs = LinkedHashMap<Long, ChunkIndex?>()
            5 -> {
                Util.HEX_CHAR_ARRAY
                this.jobs = ArrayDeque<GifHeaderParser>(0)
            }
            else -> {
                this.jobs = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
        }
    }
}
