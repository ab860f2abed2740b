/*
 * Abstract base shared by many unrelated roles, each chosen by the $r8$classId value that a
 * constructor sets. Every role keeps its state in the single level field, and each concrete method
 * casts that field to the type its role stored, so a method works only on an instance built by the
 * matching constructor. Concrete helpers cover a level-filtered log, a capped object pool, a
 * thread-safe create-once cache, in-use tracking with enter and leave callbacks, a fragment
 * visibility check and keyframe queries. Subclasses supply the abstract write and counter methods
 * that zzI and zzc check, and static helpers size varints and apply ZigZag encoding.
 */
package trucker.merged.org.koin.core.logger;

import org.koin.core.logger.*;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.collection.internal.Lock;
import androidx.emoji2.text.MetadataRepo;
import androidx.fragment.app.SpecialEffectsController$FragmentStateManagerOperation;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;
import com.bumptech.glide.load.model.ByteBufferEncoder;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.gms.common.internal.zzae;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.firebase_auth_api.zzakb;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzxx;
import com.google.android.gms.internal.measurement.zzyd;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjg;
import com.google.android.libraries.places.internal.zzbqa;
import com.google.android.libraries.places.internal.zzbqq;
import com.google.android.recaptcha.internal.zzmt$$ExternalSyntheticOutline0;

import io.grpc.internal.ScParser;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.io.FileSystemException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlinx.coroutines.channels.SendChannel;

import okio.Path$$ExternalSyntheticBUOutline1;

import trucker.library.text.model.Text;
import trucker.library.text.model.Text$Resource;

public abstract class Logger implements AnimatableValue, ModelLoaderFactory, zzjg, Annotated, ReceiverValue {
    /**
     * Holds the role: toString switches on it, the int constructors take it from the caller, and
     * each typed constructor fixes its own value.
     */
    public final int $r8$classId;
    /**
     * Untyped state whose real type depends on the role. Precondition for every concrete method:
     * the constructor used must have stored the type that method casts to.
     */
    public Object level;

    /**
     * Roles 5, 7, 9 and 12 get a fresh container: a deque with initial capacity 20, a Bundle, a
     * ConcurrentHashMap, or an identity-based set. Every other role gets a plain Object as
     * placeholder state.
     */
    public Logger(int i) {
        this.$r8$classId = i;
        switch (i) {
            case 5:
                this.level = new ArrayDeque<>(20);
                return;
            case 7:
                this.level = new Bundle();
                return;
            case 9:
                this.level = new ConcurrentHashMap<>();
                return;
            case 12:
                // Membership is by identity, so two equal but distinct objects are tracked
                // separately by updateObjectInUse.
                this.level = Collections.newSetFromMap(new IdentityHashMap<>());
                return;
            default:
                this.level = new Object();
                return;
        }
    }

    public abstract void apply(MetadataRepo metadataRepo);

    public abstract void clearWatchSet$runtime(SendChannel sendChannel);

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        // Needs level to be a ByteBufferEncoder. Each call builds a new FileLoader around that
        // same stored encoder.
        return new FileLoader((ByteBufferEncoder) this.level, 0);
    }

    public abstract void commitSubscriptionChanges$runtime();

    /**
     * The log method calls this only after its own level filter has passed.
     */
    public abstract void display(Level level, String str);

    public abstract void dispose$runtime();

    public abstract String getClassName();

    public abstract void handleInUse();

    public abstract void handleNotInUse();

    public abstract long next();

    public abstract ScParser nextSet();

    public abstract Function1 readObserverFor$runtime(SendChannel sendChannel);

    @Override // com.google.android.gms.measurement.internal.zzjg
    public Lock zzaV() {
        // throw null raises NullPointerException, so these zzjg accessors are usable only when a
        // subclass overrides them.
        throw null;
    }

    @Override // com.google.android.gms.measurement.internal.zzjg
    public zzgu zzaW() {
        throw null;
    }

    @Override // com.google.android.gms.measurement.internal.zzjg
    public zzhz zzaX() {
        throw null;
    }

    @Override // com.google.android.gms.measurement.internal.zzjg
    public Context zzaZ() {
        throw null;
    }

    @Override // com.google.android.gms.measurement.internal.zzjg
    public DefaultClock zzba() {
        throw null;
    }

    @Override
    public Annotations getAnnotations() {
        // A null value goes to $$$reportNull$$$0 with code 1, which throws IllegalStateException.
        // The throw null after it is never reached.
        Annotations level = (Annotations) this.level;
        if (level == null) {
            $$$reportNull$$$0(1);
            throw null;
        }
        return level;
    }

    @Override
    public List getKeyframes() {
        return (List) this.level;
    }

    public Text getText() {
        return (Text$Resource) this.level;
    }

    @Override
    public KotlinType getType() {
        KotlinType level = (KotlinType) this.level;
        if (level == null) {
            $$$reportNull$$$0$1(1);
            throw null;
        }
        return level;
    }

    @Override
    public boolean isStatic() {
        List list = (List) this.level;
        // An empty list counts as static. Otherwise only a list of exactly one keyframe that is
        // itself static does, so two or more keyframes always return false.
        if (list.isEmpty()) {
            return true;
        } else if (list.size() != 1 || !((Keyframe) list.get(0)).isStatic()) {
            return false;
        } else {
            return true;
        }
    }

    public Logger(Object obj, int i) {
        this.$r8$classId = i;
        this.level = obj;
    }

    public void log(Level level, String str) {
        // Here level must hold a Level. For example, with WARNING stored, an ERROR message reaches
        // display while a DEBUG one is dropped, assuming the usual ascending order.
        if (((Level) this.level).compareTo(level) <= 0) {
            display(level, str);
        }
    }

    /**
     * Create-once cache per key. A hit returns at once. On a miss, zza builds a value and
     * putIfAbsent publishes it, so when two threads race, the loser returns the winner's value and
     * its own is discarded. Only the thread whose insert won scans zzhVar and calls zzc on each
     * index whose entry equals zzxx.zzf.
     */
    public Object zzb(zzyd zzydVar, zzh zzhVar) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.level;
        Object cached = concurrentHashMap.get(zzydVar);
        if (cached != null) {
            return cached;
        }
        Object createdValue = zza();
        Object previous = concurrentHashMap.putIfAbsent(zzydVar, createdValue);
        if (previous == null) {
            int zza = zzhVar.zza();
            for (int i = 0; i < zza; i++) {
                if (zzxx.zzf.equals(zzhVar.zzb(i))) {
                    zzhVar.zzc(i);
                }
            }
            return createdValue;
        }
        return previous;
    }

    /**
     * Compares zzy with zero after writing. Positive reports too little written, negative reports
     * too much, and exactly zero returns quietly.
     */
    public void zzI() {
        if (zzy() <= 0) {
            if (zzy() >= 0) {
                return;
            }
            Path$$ExternalSyntheticBUOutline1.m("Wrote more data than expected.");
            return;
        }
        Path$$ExternalSyntheticBUOutline1.m("Did not write as much data as expected.");
    }

    /**
     * Same check as zzI, but reads the counter from zza_3.
     */
    public void zzc() {
        if (zza_3() <= 0) {
            if (zza_3() >= 0) {
                return;
            }
            Path$$ExternalSyntheticBUOutline1.m("Wrote more data than expected.");
            return;
        }
        Path$$ExternalSyntheticBUOutline1.m("Did not write as much data as expected.");
    }

    public void zzg() {
        // zzP is applied to the zzhz taken from the stored zzic before zzg runs on that zzhz.
        zzhz zzj = ((zzic) this.level).zzj;
        zzic.zzP(zzj);
        zzj.zzg();
    }

    public void offer(Poolable poolable) {
        ArrayDeque arrayDeque = (ArrayDeque) this.level;
        // Caps the pool at 20 entries. Once it is full, offered objects are not kept.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(poolable);
        }
    }

    public boolean isVisibilityUnchanged() {
        int i;
        // Derives a state code for the current view: 0 when there is no view, 4 when alpha is 0
        // but it is VISIBLE, otherwise 2 for VISIBLE, 4 for INVISIBLE and 3 for GONE. Any other
        // visibility is reported and the method returns false.
        SpecialEffectsController$FragmentStateManagerOperation operation = (SpecialEffectsController$FragmentStateManagerOperation) this.level;
        View view = operation.fragment.mView;
        if (view == null) {
            i = 0;
        } else {
            if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
                i = 4;
            } else {
                int visibility = view.getVisibility();
                if (visibility == 0) {
                    i = 2;
                } else if (visibility != 4) {
                    if (visibility != 8) {
                        Path$$ExternalSyntheticBUOutline1.m$1(ObjectListKt$$ExternalSyntheticOutline0.m(visibility, "Unknown visibility "));
                        return false;
                    }
                    i = 3;
                } else {
                    i = 4;
                }
            }
        }
        int i2 = operation.finalState;
        // True when the codes match or neither is 2. For example, current 3 against final 4 gives
        // true, but current 2 against final 4 gives false.
        return i == i2 || !(i == 2 || i2 == 2);
    }

    @Override
    public String toString() {
        // Role 4 prints its list as values=[...], or an empty string when the list is empty. Other
        // roles fall back to Object's default form.
        switch (this.$r8$classId) {
            case 4: {
                StringBuilder builder = new StringBuilder();
                List list = (List) this.level;
                if (!list.isEmpty()) {
                    builder.append("values=");
                    builder.append(Arrays.toString(list.toArray()));
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    // Number of bytes needed to encode the value as a varint.
    public static int zzF(int i) {
        // For 300, numberOfLeadingZeros is 23, so (352 - 207) >>> 6 = 145 >>> 6 = 2 bytes. For 0
        // it gives 64 >>> 6 = 1, and any negative int gives 352 >>> 6 = 5.
        return 352 - Integer.numberOfLeadingZeros(i) * 9 >>> 6;
    }

    /**
     * 64-bit form of the same size formula. For example, 0 gives (640 - 576) >>> 6 = 1, and any
     * negative long gives 640 >>> 6 = 10 bytes.
     */
    public static int zzG(long j) {
        return 640 - Long.numberOfLeadingZeros(j) * 9 >>> 6;
    }

    /**
     * Same formula as zzF under another name.
     */
    public static int zzd(int i) {
        return 352 - Integer.numberOfLeadingZeros(i) * 9 >>> 6;
    }

    /**
     * Same formula as zzG under another name.
     */
    public static int zzc(long j) {
        return 640 - Long.numberOfLeadingZeros(j) * 9 >>> 6;
    }

    // ZigZag encoding of a signed value.
    public static int zze(int i) {
        // The arithmetic shift spreads the sign bit into a mask. So -1 becomes 1, 1 becomes 2 and
        // -2 becomes 3, which keeps small magnitudes of either sign small.
        return (i >> 31) ^ (i << 1);
    }

    /**
     * 64-bit ZigZag: the sign mask from >> 63 is XORed with the value shifted left by one.
     */
    public static long zzd(long j) {
        return (j >> 63) ^ (j << 1);
    }

    public static int zzc(int i, zzakb zzakbVar) {
        // The tag is the field number shifted left by 3, so field 1 gives tag 8, which takes 1
        // byte. The rest of the total comes from the outline helper applied to zzakb's zza.
        int zzd = zzd(i << 3);
        int zza = zzakbVar.zza();
        return zzmt$$ExternalSyntheticOutline0.m(zza, zza, zzd);
    }

    /**
     * Never returns normally. Code 1 builds the null-return message and throws
     * IllegalStateException. Any other code builds the null-argument message naming "annotations"
     * and throws IllegalArgumentException.
     */
    public static void $$$reportNull$$$0(int i) {
        String format = i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        Object[] objArr = new Object[i != 1 ? 3 : 2];
        if (i != 1) {
            objArr[0] = "annotations";
        } else {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        }
        if (i != 1) {
            objArr[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        } else {
            objArr[1] = "getAnnotations";
        }
        if (i != 1) {
            objArr[2] = "<init>";
        }
        String message = String.format(format, objArr);
        throw i != 1 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Codes 1 and 2 report a null return from getType or getOriginal, respectively, with
     * IllegalStateException. Any other code reports a null receiverType argument with
     * IllegalArgumentException.
     */
    public static void $$$reportNull$$$0$1(int i) {
        String format = i != 1 && i != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
        Object[] objArr = new Object[i != 1 && i != 2 ? 3 : 2];
        if (i != 1 && i != 2) {
            objArr[0] = "receiverType";
        } else {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
        }
        if (i != 1) {
            if (i != 2) {
                objArr[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
            } else {
                objArr[1] = "getOriginal";
            }
        } else {
            objArr[1] = "getType";
        }
        if (i != 1 && i != 2) {
            objArr[2] = "<init>";
        }
        String message = String.format(format, objArr);
        throw i != 1 && i != 2 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Role 13. A null argument throws IllegalArgumentException through code 0 before the field is
     * set.
     */
    public Logger(Annotations annotations) {
        this.$r8$classId = 13;
        if (annotations == null) {
            $$$reportNull$$$0(0);
            throw null;
        }
        this.level = annotations;
    }

    /**
     * Role 14, with the same null guard via $$$reportNull$$$0$1.
     */
    public Logger(KotlinType kotlinType) {
        this.$r8$classId = 14;
        if (kotlinType == null) {
            $$$reportNull$$$0$1(0);
            throw null;
        }
        this.level = kotlinType;
    }

    /**
     * Role 10. The argument is checked for null before it is stored.
     */
    public Logger(zzic zzicVar) {
        this.$r8$classId = 10;
        zzae.checkNotNull(zzicVar);
        this.level = zzicVar;
    }

    /**
     * Role 18. The function is wrapped lazily, so it runs on first access to the value, not here.
     */
    public Logger(Function0 function) {
        this.$r8$classId = 18;
        this.level = LazyKt__LazyJVMKt.lazy(function);
    }

    /**
     * Leaves level null. The boolean plays no part beyond selecting this overload.
     */
    public Logger(int i, boolean z) {
        this.$r8$classId = i;
    }

    public void updateObjectInUse(Object obj, boolean z) {
        // The size is read before the change. For example, adding A to an empty set calls
        // handleInUse, adding B afterwards does not, and removing A then B calls handleNotInUse
        // only on B's removal. Removing an absent object calls nothing.
        Set set = (Set) this.level;
        int size = set.size();
        if (z) {
            set.add(obj);
            if (size != 0) {
                return;
            }
            handleInUse();
        } else if (!set.remove(obj) || size != 1) {
        } else {
            handleNotInUse();
        }
    }

    /**
     * Role 3. getClass() serves as the null check, throwing NullPointerException before anything
     * is stored.
     */
    public Logger(SpecialEffectsController$FragmentStateManagerOperation fragmentStateManagerOperation) {
        this.$r8$classId = 3;
        fragmentStateManagerOperation.getClass();
        this.level = fragmentStateManagerOperation;
    }

    /**
     * This counter is the one zzc compares against zero.
     */
    public abstract int zza_3();

    /**
     * Supplies the value that zzb creates on a cache miss.
     */
    public abstract Object zza();

    public abstract void zza(byte b) throws FileSystemException;

    public abstract void zza(int i) throws FileSystemException;

    public abstract void zza(int i, int i2) throws FileSystemException;

    public abstract void zza(int i, long j) throws FileSystemException;

    public abstract void zza(int i, zzakb zzakbVar);

    public abstract void zza(int i, String str) throws FileSystemException;

    public abstract void zza(int i, boolean z) throws FileSystemException;

    public abstract void zza(long j) throws FileSystemException;

    public abstract void zza(byte[] bArr, int i, int i2);

    public abstract void zzb(int i);

    public abstract void zzb(int i, int i2);

    public abstract void zzb(int i, long j) throws FileSystemException;

    public abstract void zzb(long j) throws FileSystemException;

    public abstract void zzc(int i);

    public abstract void zzc(int i, int i2);

    public abstract void zzd(int i, int i2);

    public abstract void zze(int i, int i2);

    public abstract void zzf(int i, long j);

    public abstract void zzg(int i, long j);

    public abstract void zzh(int i, boolean z);

    public abstract void zzi(int i, String str);

    public abstract void zzj(int i, zzbqq zzbqqVar);

    public abstract void zzk(zzbqq zzbqqVar);

    public abstract void zzl(int i, byte[] bArr);

    public abstract void zzm(int i, zzbqa zzbqaVar);

    public abstract void zzn(int i, zzbqq zzbqqVar);

    public abstract void zzo(zzbqa zzbqaVar);

    public abstract void zzp(byte b);

    public abstract void zzq(int i);

    public abstract void zzr(int i);

    public abstract void zzs(int i);

    public abstract void zzt(long j);

    public abstract void zzu(long j);

    public abstract void zzw(String str);

    /**
     * This counter is the one zzI compares against zero.
     */
    public abstract int zzy();
}
