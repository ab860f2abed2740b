/*
 * Keeps one object in an untyped field that every method casts to the type it needs, so an
 * instance works only for the role its constructor prepared. The Int constructor prepares a stack
 * of rope pieces for doBalance or a version map for addMigration. The one-argument constructor
 * takes the options, serializer or repository used by accept, marshall or invoke.
 */
package trucker.merged.com.bumptech.glide

import com.bumptech.glide.*

import androidx.room.migration.Migration

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.zzf
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Objects
import java.util.Stack
import java.util.TreeMap

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl
import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.library.architecture.domain.UseCase
import trucker.library.depot.data.Marshaller
import trucker.library.depot.data.Raw.Decrypted

class GlideExperiments : UseCase<Any?>, RemoteCall<Any?, Any?>, Marshaller<Any> {
    /**
     * Shared by every method; a cast to the wrong type throws ClassCastException, so each method
     * must be paired with the matching constructor.
     */
    @JvmField
    var experiments: Any? = null

    constructor(options: Any?) {
        experiments = options
    }

    constructor(type: Int) {
        // Type 7 gives the stack used by doBalance; any other value gives the map used by
        // addMigration.
        when (type) {
            7 -> experiments = Stack<ByteString>()
            else -> experiments = LinkedHashMap<Int, TreeMap<Int, Migration>>()
        }
    }

    constructor()

    /**
     * Requires experiments to hold PublicKeyCredentialCreationOptions, which are passed to the
     * client's service along with taskCompletionSource wrapped in zzf.
     */
    override fun accept(client: Any?, taskCompletionSource: TaskCompletionSource<Any?>) {
        val options = experiments as PublicKeyCredentialCreationOptions
        ((client as zzp).service as zzs).zzc(zzf(taskCompletionSource), options)
    }

    /**
     * Indexes migrations by startVersion, then by endVersion in a TreeMap so the ends for one
     * start stay sorted; a later migration with the same start and end replaces the earlier one.
     */
    fun addMigration(migration: Migration) {
        val start = migration.startVersion
        val end = migration.endVersion
        val migrations = (experiments as LinkedHashMap<Int, TreeMap<Int, Migration>>).getOrPut(start) {
            TreeMap<Int, Migration>()
        }

        if (migrations.containsKey(end)) {
            Objects.toString(migrations[end])
            migration.toString()
        }

        migrations[end] = migration
    }

    /**
     * Walks the rope depth-first, so balanced leaves reach the stack in left-to-right byte order,
     * and merges pieces as they arrive.
     */
    fun doBalance(byteString: ByteString) {
        if (byteString.isBalanced) {
            val size = byteString.size()
            val minLengthByDepth = RopeByteString.minLengthByDepth
            var depthBin = Arrays.binarySearch(minLengthByDepth, size)
            if (depthBin < 0) {
                // For a miss, binarySearch returns -(insertionPoint) - 1, so this gives the index
                // of the largest entry not above size; a size between the entries at 4 and 5
                // returns -6, which becomes 4.
                depthBin = -(depthBin + 1) - 1
            }
            val binLength = minLengthByDepth[depthBin + 1]

            val experiments = this.experiments as Stack<ByteString>
            // A piece is pushed unmerged only onto an empty stack or onto a top piece at least as
            // long as this piece's bin.
            if (experiments.isEmpty() || experiments.peek().size() >= binLength) {
                experiments.push(byteString)
            } else {
                // Merge the smaller pieces on top of the stack before combining them with this one
                val previousBinLength = minLengthByDepth[depthBin]
                var newLeft = experiments.pop()
                // Popped pieces came earlier in the rope, so each becomes the left child to keep
                // byte order.
                while (!experiments.isEmpty() && experiments.peek().size() < previousBinLength) {
                    newLeft = RopeByteString(experiments.pop(), newLeft)
                }

                var newByteString = RopeByteString(newLeft, byteString)
                // Keeps absorbing the piece below while it is shorter than the bin above the
                // merged length, then pushes the result.
                while (!experiments.isEmpty()) {
                    val minLengthByDepth = RopeByteString.minLengthByDepth
                    var depth = Arrays.binarySearch(minLengthByDepth, newByteString.totalLength)
                    if (depth < 0) {
                        depth = -(depth + 1) - 1
                    }

                    val nextBinLength = minLengthByDepth[depth + 1]
                    if (experiments.peek().size() < nextBinLength) {
                        newByteString = RopeByteString(experiments.pop(), newByteString)
                    } else {
                        experiments.push(newByteString)
                        return
                    }
                }

                experiments.push(newByteString)
            }
        } else {
            // Only a rope can be split into left and right; any other unbalanced ByteString is
            // rejected.
            if (byteString !is RopeByteString) {
                val packageName = byteString.javaClass.toString()
                throw IllegalArgumentException(
                    StringBuilder(packageName.length + 49)
                        .append("Has a new type of ByteString been created? Found ")
                        .append(packageName)
                        .toString()
                )
            }

            doBalance(byteString.left)
            doBalance(byteString.right)
        }
    }

    override fun invoke(): Any? {
        return (experiments as DiscoverBottomSheetRepositoryImpl).values.value as DiscoverBottomSheetMode?
    }

    /**
     * Encodes input as JSON with the stored KSerializer, then as UTF-8, and exposes the whole
     * payload from memory inside Decrypted.
     */
    override fun marshall(input: Any): Decrypted {
        val encodeToString = (experiments as KSerializer<Any>).let { Json.encodeToString(it, input) }
        val bytes = encodeToString.toByteArray(Charsets.UTF_8)
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val dataInputStream = DataInputStream(byteArrayInputStream)
        return Decrypted(dataInputStream)
    }
}
