/*
 * Bundles many unrelated callback, codec and adapter behaviours behind one class: the $r8$classId
 * fixed at construction and the untyped subWriter delegate decide what an instance can do. Each
 * method casts subWriter to the type it needs, so an instance works only through the methods that
 * match its delegate, and any other call fails with a ClassCastException. For example, the
 * RecurrenceRule constructor pairs with filter, a BitSet delegate with c and range, and the int
 * constructor's default branch with encode. The largest methods rebuild Firestore model objects
 * from stored protos through a zzs held in subWriter. Smaller methods cover Kotlin class-header
 * visiting, Crashlytics session files, security-provider lookup, window insets and analytics
 * session starts.
 */
package trucker.merged.com.google.zxing.oned;

import com.google.zxing.oned.*;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.ListenableFutureKt;

import coil.util._Bitmaps;
import coil.util._Collections;
import coil.util._FileSystems;

import com.bumptech.glide.RegistryFactory$1;
import com.facebook.internal.Utility$$ExternalSyntheticLambda3;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.common.api.internal.ListenerHolder$Notifier;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.internal.auth_api.zbam;
import com.google.android.gms.internal.auth_api.zbav;
import com.google.android.gms.internal.auth_api.zbaw;
import com.google.android.gms.internal.auth_api.zbbh;
import com.google.android.gms.internal.auth_api.zbc;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.internal.location.zzdd;
import com.google.android.gms.internal.location.zzeb;
import com.google.android.gms.internal.location.zzec;
import com.google.android.gms.internal.location.zzt;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhh;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzoc;
import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton$OnPressedChangeListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.play.core.appupdate.internal.zzaf;
import com.google.android.play.core.appupdate.zzg;
import com.google.common.base.Splitter$1;
import com.google.crypto.tink.subtle.EngineFactory$Policy;
import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.firebase.auth.internal.zzs;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport$ApplicationExitInfo;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.ndk.SessionFiles;
import com.google.firebase.firestore.RealtimePipeline;
import com.google.firebase.firestore.core.Bound;
import com.google.firebase.firestore.core.CompositeFilter;
import com.google.firebase.firestore.core.Filter;
import com.google.firebase.firestore.core.OrderBy;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.core.TargetOrPipeline$PipelineWrapper;
import com.google.firebase.firestore.core.TargetOrPipeline$TargetWrapper;
import com.google.firebase.firestore.local.QueryPurpose;
import com.google.firebase.firestore.local.TargetData;
import com.google.firebase.firestore.model.AutoValue_FieldIndex_Segment;
import com.google.firebase.firestore.model.DatabaseId;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldPath;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.model.ObjectValue;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.model.Values;
import com.google.firebase.firestore.model.mutation.MutationBatch;
import com.google.firebase.firestore.pipeline.CollectionGroupSource;
import com.google.firebase.firestore.pipeline.CollectionSource;
import com.google.firebase.firestore.pipeline.DocumentsSource;
import com.google.firebase.firestore.pipeline.Expression;
import com.google.firebase.firestore.pipeline.InternalOptions;
import com.google.firebase.firestore.pipeline.LimitStage;
import com.google.firebase.firestore.pipeline.Ordering;
import com.google.firebase.firestore.pipeline.Ordering$Direction;
import com.google.firebase.firestore.pipeline.SortStage;
import com.google.firebase.firestore.pipeline.Stage;
import com.google.firebase.firestore.pipeline.WhereStage;
import com.google.firebase.firestore.proto.MaybeDocument;
import com.google.firebase.firestore.proto.NoDocument;
import com.google.firebase.firestore.proto.Target;
import com.google.firebase.firestore.proto.UnknownDocument;
import com.google.firebase.firestore.proto.WriteBatch;
import com.google.firebase.iid.Store;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay$4;
import com.google.firebase.inappmessaging.display.internal.RenewableTimer$Callback;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firestore.admin.v1.Index;
import com.google.firestore.admin.v1.Index$IndexField;
import com.google.firestore.admin.v1.Index$IndexField$Order;
import com.google.firestore.v1.Document;
import com.google.firestore.v1.DocumentTransform$FieldTransform;
import com.google.firestore.v1.Pipeline;
import com.google.firestore.v1.Pipeline$Stage;
import com.google.firestore.v1.StructuredQuery;
import com.google.firestore.v1.StructuredQuery$CollectionSelector;
import com.google.firestore.v1.StructuredQuery$Order;
import com.google.firestore.v1.Target$DocumentsTarget;
import com.google.firestore.v1.Target$PipelineQueryTarget;
import com.google.firestore.v1.Target$QueryTarget;
import com.google.firestore.v1.Value;
import com.google.firestore.v1.Write;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.Timestamp;
import com.google.re2j.Regexp$Op$EnumUnboxingLocalUtility;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.here.sdk.maploader.DeletedRegionsCallback;
import com.here.sdk.maploader.MapLoaderError;

import io.grpc.CallOptions$Key;
import io.grpc.Status$$ExternalSyntheticBUOutline0;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.maybe.MaybeZipArray;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.Result$Companion;
import kotlin.Unit;
import kotlin.coroutines.SafeContinuation;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorUtilKt;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass$AnnotationArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass$AnnotationArrayArgumentVisitor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader$Kind;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor;
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsPackageFragmentImpl;

import okio.Path$$ExternalSyntheticBUOutline1;

import org.dmfs.rfc5545.recur.ByFilter;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRule$Part;

import timber.log.Timber$Forest;

import trucker.common.maps.data.HereSDKManager$$ExternalSyntheticLambda6;

/**
 * Implements many callback interfaces at once. Only accept reads $r8$classId; every other method
 * relies on the caller having built the instance with a matching delegate.
 */
public final class UPCAWriter implements RemoteCall, ListenerHolder$Notifier, MaterialButton$OnPressedChangeListener,
        OnApplyWindowInsetsListener, zzaf, EngineFactory$Policy, SuccessContinuation, NativeSessionFileProvider,
        RenewableTimer$Callback, Writer, Function, KotlinJvmBinaryClass$AnnotationArgumentVisitor, ClassDataFinder,
        ByFilter, DeletedRegionsCallback {
    // Selects which of the merged implementations this instance provides.
    public final int $r8$classId;
    /**
     * Delegate whose runtime type depends on the constructor used. It may be an EAN8Writer, a
     * ConcurrentHashMap, a serializer, a ClassLoader, an int[] of seconds, a BitSet, a
     * SessionFiles and others. It stays null for id 18.
     */
    public Object subWriter;

    /**
     * Chooses the delegate from the id alone: 18 leaves subWriter null, 23 gets an empty
     * ConcurrentHashMap with initial capacity 16, and any other id gets a fresh EAN8Writer(1),
     * which encode then relies on.
     */
    public UPCAWriter(int classId) {
        $r8$classId = classId;
        switch (classId) {
            case 18:
                return;
            case 23:
                subWriter = new ConcurrentHashMap<>(16);
                return;
            default:
                subWriter = new EAN8Writer(1);
                return;
        }
    }

    /**
     * Turns each admin Index field into a segment kind plus field path, keeping the server's field
     * order. Kind 3 is chosen when the value-mode case is 2, whatever the order. Otherwise kind 1
     * is chosen for ASCENDING and kind 2 for anything else. An index with no fields yields an
     * empty list.
     */
    public static ArrayList decodeFieldIndexSegments(Index index) {
        ArrayList list = new ArrayList<>();
        for (Index$IndexField field : (Iterable<Index$IndexField>) index.getFieldsList()) {
            FieldPath path = FieldPath.fromServerFormat(field.getFieldPath());
            int valueModeCase = field.getValueModeCase();
            // Starts at 2 so that any non-ascending order with a value-mode case other than 2
            // falls through to kind 2.
            int i = 2;
            if (AnimationEndReason$EnumUnboxingLocalUtility.equals(valueModeCase, 2)) {
                i = 3;
            } else if (field.getOrder().equals(Index$IndexField$Order.ASCENDING)) {
                i = 1;
            }
            list.add(new AutoValue_FieldIndex_Segment(i, path));
        }
        return list;
    }

    /**
     * Sends a request over a binder Parcel and completes the given TaskCompletionSource through a
     * callback binder. The id decides the layout: case 1 is built by the BeginSignInRequest
     * constructor, and every other id takes the location-settings layout.
     */
    @Override
    public void accept(Object clientArg, Object taskSource) {
        switch ($r8$classId) {
            case 1:
                {
                    BeginSignInRequest subWriter = (BeginSignInRequest) this.subWriter;
                    BaseGmsClient client = (zbbh) clientArg;
                    TaskCompletionSource source = (TaskCompletionSource) taskSource;
                    zbav callback = new zbav(1, source);
                    zaa service = (zbam) client.getService();
                    // The parcel is filled in a fixed order: interface token, callback binder,
                    // then the request. A Parcel is read back in the order it was written, so
                    // reordering these writes would break what the receiver decodes.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(service.zab);
                    int i = zbc.$r8$clinit;
                    parcel.writeStrongBinder(callback);
                    zbc.zbc(parcel, subWriter);
                    // Transaction code 1 carries the prepared parcel.
                    service.zbb(parcel, 1);
                    return;
                }
            default:
                {
                    TaskCompletionSource source = (TaskCompletionSource) taskSource;
                    BaseGmsClient client = (zzec) clientArg;
                    LocationSettingsRequest subWriter = (LocationSettingsRequest) this.subWriter;
                    zaa service = (zzt) client.getService();
                    zzdd callback = new zzdd(0, source);
                    // Here the service's zza supplies the parcel. The request goes in before the
                    // callback, followed by a null string, and the transaction uses code 63; this
                    // order differs from the case above.
                    Parcel parcel = service.zza();
                    zzc.zzb(parcel, subWriter);
                    parcel.writeStrongBinder(callback);
                    parcel.writeString(null);
                    service.zzc(parcel, 63);
                    return;
                }
        }
    }

    /**
     * Writes map entries as key=value pairs. The separator from the CallOptions$Key delegate's
     * debugString goes only between entries, never before the first or after the last. For
     * example, entries a→1 and b→2 with separator ", " give "a=1, b=2". An empty iterator appends
     * nothing.
     */
    public void appendTo(StringBuilder builder, Iterator iterator) throws IOException {
        CallOptions$Key subWriter = (CallOptions$Key) this.subWriter;
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((Appendable) builder).append(CallOptions$Key.toString(entry.getKey()));
            ((Appendable) builder).append((CharSequence) "=");
            ((Appendable) builder).append(CallOptions$Key.toString(entry.getValue()));
            // Each later entry is preceded by the separator; this is how the first entry avoids a
            // leading separator.
            while (iterator.hasNext()) {
                ((Appendable) builder).append((CharSequence) subWriter.debugString);
                Map.Entry nextEntry = (Map.Entry) iterator.next();
                ((Appendable) builder).append(CallOptions$Key.toString(nextEntry.getKey()));
                ((Appendable) builder).append((CharSequence) "=");
                ((Appendable) builder).append(CallOptions$Key.toString(nextEntry.getValue()));
            }
        }
    }

    /**
     * Wraps the single value in a one-element array, because the zipper of the MaybeZipArray
     * delegate takes an array of values.
     */
    @Override
    public Object apply(Object value) {
        return ((PDF417Writer) ((MaybeZipArray) subWriter).zipper).apply(new Object[]{value});
    }

    /**
     * Marks one character in the BitSet delegate, with the character's code as the bit index. Only
     * codes 0–127 are set; anything above goes to the error helper with an ASCII-only message.
     */
    public void c(char ch) {
        if (ch <= '\u007f') {
            ((BitSet) subWriter).set(ch);
            return;
        }
        Path$$ExternalSyntheticBUOutline1.m$1("Can only match ASCII characters");
    }

    /**
     * Rebuilds a MutableDocument from a stored MaybeDocument, choosing the branch by the ordinal
     * of its type case. Ordinal 0 gives a no-document at the read time, 1 gives a found document
     * holding the stored fields, and 2 gives an unknown document. Any other ordinal goes to fail.
     */
    public MutableDocument decodeMaybeDocument(MaybeDocument document) {
        zzs subWriter = (zzs) this.subWriter;
        int ordinal = AnimationEndReason$EnumUnboxingLocalUtility.ordinal(document.getDocumentTypeCase());
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    _Bitmaps.fail("Unknown MaybeDocument %s", document);
                    throw null;
                }
                // Unknown documents get documentType 4, an empty ObjectValue and documentState 2
                // unconditionally. Unlike the other two branches, the hasCommittedMutations flag
                // is not read here.
                UnknownDocument unknownDocument = document.getUnknownDocument();
                DocumentKey key = subWriter.decodeKey(unknownDocument.getName());
                SnapshotVersion version = zzs.decodeVersion(unknownDocument.getVersion());
                MutableDocument result = new MutableDocument(key);
                result.version = version;
                result.documentType = 4;
                result.value = new ObjectValue();
                result.documentState = 2;
                return result;
            }
            Document foundDocument = document.getDocument();
            boolean hasCommittedMutations = document.getHasCommittedMutations();
            DocumentKey key = subWriter.decodeKey(foundDocument.getName());
            SnapshotVersion version = zzs.decodeVersion(foundDocument.getUpdateTime());
            Map fieldsMap = foundDocument.getFieldsMap();
            // The proto field map is wrapped as a single map Value before becoming the document's
            // ObjectValue.
            ObjectValue value = new ObjectValue(Values.encodeValue(fieldsMap));
            MutableDocument result = new MutableDocument(key);
            result.convertToFoundDocument(version, value);
            // documentState is set to 2 only after convertToFoundDocument runs, so the
            // committed-mutations state replaces whatever that call left in place.
            if (hasCommittedMutations) {
                result.documentState = 2;
            }
            return result;
        }
        NoDocument noDocument = document.getNoDocument();
        boolean hasCommittedMutations = document.getHasCommittedMutations();
        MutableDocument result = MutableDocument.newNoDocument(subWriter.decodeKey(noDocument.getName()),
                zzs.decodeVersion(noDocument.getReadTime()));
        // As in the found-document branch, committed mutations set documentState to 2 on top of
        // the no-document state.
        if (hasCommittedMutations) {
            result.documentState = 2;
        }
        return result;
    }

    /**
     * Rebuilds a MutationBatch from its stored proto. The batch id and local write time carry over
     * unchanged, base writes are decoded one by one, and the main writes are decoded with
     * transform writes merged into the write just before them.
     */
    public MutationBatch decodeMutationBatch(WriteBatch batch) {
        int batchId = batch.getBatchId();
        zzs subWriter = (zzs) this.subWriter;
        Timestamp localWriteTime = batch.getLocalWriteTime();
        // The protobuf Timestamp is copied field by field, seconds and nanos, into the library's
        // own Timestamp type.
        com.google.firebase.Timestamp timestamp = new com.google.firebase.Timestamp(localWriteTime.getSeconds(),
                localWriteTime.getNanos());
        int baseWritesCount = batch.getBaseWritesCount();
        ArrayList list = new ArrayList<>(baseWritesCount);
        for (int i = 0; i < baseWritesCount; i++) {
            list.add(subWriter.decodeMutation(batch.getBaseWrites(i)));
        }
        ArrayList mutations = new ArrayList<>(batch.getWritesCount());
        // A write followed by a transform-only write becomes one mutation. For example, the writes
        // [set A, transform A, patch B] give two mutations: set A carrying A's field transforms,
        // then patch B.
        for (int i = 0; i < batch.getWritesCount(); i++) {
            Write writes = batch.getWrites(i);
            int nextIndex = i + 1;
            if (nextIndex < batch.getWritesCount() && batch.getWrites(nextIndex).hasTransform()) {
                // A merge is allowed only when the earlier write has an update; a transform after
                // a delete or verify write trips this assertion.
                _Bitmaps.hardAssert(batch.getWrites(i).hasUpdate(),
                        "TransformMutation should be preceded by a patch or set mutation");
                // Copies the write into a builder so the transforms are appended without altering
                // the message held by the batch.
                GeneratedMessageLite$Builder builder = Write.newBuilder(writes);
                for (DocumentTransform$FieldTransform transform : (Iterable<DocumentTransform$FieldTransform>) batch.getWrites(nextIndex)
                        .getTransform().getFieldTransformsList()) {
                    builder.copyOnWrite();
                    ((Write) builder.instance).addUpdateTransforms$1(transform);
                }
                mutations.add(subWriter.decodeMutation((Write) builder.build()));
                // Moves i onto the consumed transform write; the loop's i++ then skips past it, so
                // it is never decoded on its own.
                i = nextIndex;
            } else {
                mutations.add(subWriter.decodeMutation(writes));
            }
        }
        return new MutationBatch(batchId, timestamp, list, mutations);
    }

    /**
     * Rebuilds TargetData from a stored Target proto. Versions, resume token and sequence number
     * are copied as they are. The target body is chosen by ordinal: 0 is a structured query, 1 a
     * single-document target, 2 a pipeline; any other ordinal fails. The purpose is always LISTEN.
     */
    public TargetData decodeTargetData(Target target) {
        int targetId = target.getTargetId();
        zzs subWriter = (zzs) this.subWriter;
        SnapshotVersion version = zzs.decodeVersion(target.getSnapshotVersion());
        SnapshotVersion limboFreeVersion = zzs.decodeVersion(target.getLastLimboFreeSnapshotVersion());
        ByteString resumeToken = target.getResumeToken();
        long lastListenSequenceNumber = target.getLastListenSequenceNumber();
        int ordinal = target.getTargetTypeCase().ordinal();
        ListenableFutureKt targetOrPipeline;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    _Bitmaps.fail("Unknown targetType %d", target.getTargetTypeCase());
                    throw null;
                }
                Target$PipelineQueryTarget pipelineQuery = target.getPipelineQuery();
                // Only pipeline type case 1 (STRUCTURED_PIPELINE) is accepted. The assertion
                // message names case 2 as PIPELINETYPE_NOT_SET and any other case as "null".
                boolean isStructured = pipelineQuery.getPipelineTypeCase() == 1;
                int pipelineTypeCase = pipelineQuery.getPipelineTypeCase();
                _Bitmaps.hardAssert(isStructured,
                        "Unknown pipeline_type in PipelineQueryTarget: "
                        .concat(pipelineTypeCase != 1 ? pipelineTypeCase != 2 ? "null" : "PIPELINETYPE_NOT_SET"
                        : "STRUCTURED_PIPELINE"));
                Pipeline pipeline = pipelineQuery.getStructuredPipeline().getPipeline();
                ArrayList list = new ArrayList<>();
                // Decodes the stages in their stored order, so the rebuilt pipeline runs them in
                // the same sequence.
                for (Pipeline$Stage stage : (Iterable<Pipeline$Stage>) pipeline.getStagesList()) {
                    String name = stage.getName();
                    List argsList = stage.getArgsList();
                    name.getClass();
                    int i = -1;
                    // Maps the stage name to an index for the second switch. Unknown names keep -1
                    // and reach the unsupported-stage branch, which returns null for the whole
                    // target.
                    switch (name) {
                        case "collection":
                            i = 0;
                            break;
                        case "collection_group":
                            i = 1;
                            break;
                        case "sort":
                            i = 2;
                            break;
                        case "limit":
                            i = 3;
                            break;
                        case "where":
                            i = 4;
                            break;
                        case "documents":
                            i = 5;
                            break;
                        default:
                            break;
                    }
                    InternalOptions options = InternalOptions.EMPTY;
                    Stage decodedStage;
                    switch (i) {
                        case 0:
                            {
                                // A collection stage needs at least one argument, and the first
                                // must have value type case 8, which the message calls a
                                // reference; extra arguments are ignored.
                                _Bitmaps.hardAssert(argsList.size() >= 1
                                        && ((Value) argsList.get(0)).getValueTypeCase() == 8,
                                        "Invalid 'collection' stage: missing or invalid arguments");
                                ResourcePath path = ResourcePath.fromString(((Value) argsList.get(0))
                                        .getReferenceValue());
                                decodedStage = new CollectionSource(path, subWriter, options);
                                break;
                            }
                        case 1:
                            {
                                // Collection groups take their id from a string argument, type
                                // case 6.
                                _Bitmaps.hardAssert(argsList.size() >= 1
                                        && ((Value) argsList.get(0)).getValueTypeCase() == 6,
                                        "Invalid 'collection_group' stage: missing or invalid arguments");
                                String stringValue = ((Value) argsList.get(0)).getStringValue();
                                decodedStage = new CollectionGroupSource(stringValue, options);
                                break;
                            }
                        case 2:
                            {
                                // Each sort argument must be a map (type case 11) holding exactly
                                // one "expression" and one "direction". Any other keys in the map
                                // are ignored, and a repeated key trips its duplicate assertion.
                                _Bitmaps.hardAssert(argsList.size() > 0, "Invalid 'sort' stage: missing arguments");
                                ArrayList orderings = new ArrayList<>();
                                for (Value value : (List<Value>) argsList) {
                                    _Bitmaps.hardAssert(value.getValueTypeCase() == 11,
                                            "Invalid proto_value type for Ordering, expected map_value.");
                                    Expression expression = null;
                                    Ordering$Direction direction = null;
                                    for (Map.Entry entry : (Set<Map.Entry>) value.getMapValue().getFieldsMap()
                                            .entrySet()) {
                                        String key = (String) entry.getKey();
                                        Value fieldValue = (Value) entry.getValue();
                                        if (key.equals("expression")) {
                                            _Bitmaps.hardAssert(expression == null,
                                                    "Duplicate 'expression' field in Ordering proto.");
                                            expression = zzs.decodeExpression(fieldValue);
                                        } else if (key.equals("direction")) {
                                            _Bitmaps.hardAssert(direction == null,
                                                    "Duplicate 'direction' field in Ordering proto.");
                                            _Bitmaps.hardAssert(fieldValue.getValueTypeCase() == 6,
                                                    "Invalid type for 'direction' field in Ordering proto, expected string_value.");
                                            String stringValue = fieldValue.getStringValue();
                                            if (stringValue.equals("ascending")) {
                                                direction = Ordering$Direction.ASCENDING;
                                            } else {
                                                // Only "ascending" and "descending" are accepted;
                                                // any other string goes to the error helper and
                                                // makes the whole method return null.
                                                if (!stringValue.equals("descending")) {
                                                    Path$$ExternalSyntheticBUOutline1.m$1(ObjectListKt$$ExternalSyntheticOutline0.m("Invalid string value '",
                                                            stringValue, "' for 'direction' field in Ordering proto."));
                                                    return null;
                                                }
                                                direction = Ordering$Direction.DESCENDING;
                                            }
                                        }
                                    }
                                    _Bitmaps.hardAssert(expression != null,
                                            "Missing 'expression' field in Ordering proto.");
                                    _Bitmaps.hardAssert(direction != null,
                                            "Missing 'direction' field in Ordering proto.");
                                    orderings.add(new Ordering(expression, direction));
                                }
                                decodedStage = new SortStage((Ordering[]) orderings.toArray(new Ordering[0]), options);
                                break;
                            }
                        case 3:
                            {
                                _Bitmaps.hardAssert(argsList.size() >= 1
                                        && ((Value) argsList.get(0)).getValueTypeCase() == 3,
                                        "Invalid 'limit' stage: missing or invalid arguments");
                                // The argument must be type case 3 and is read as an integer, then
                                // narrowed to int. A stored long outside the int range would wrap
                                // rather than be rejected.
                                int limit = (int) ((Value) argsList.get(0)).getIntegerValue();
                                decodedStage = new LimitStage(limit, options);
                                break;
                            }
                        case 4:
                            {
                                // Only the argument count is checked here; the first argument's
                                // shape is left to decodeExpression.
                                _Bitmaps.hardAssert(argsList.size() >= 1,
                                        "Invalid 'where' stage: missing or invalid arguments");
                                Expression expression = zzs.decodeExpression((Value) argsList.get(0));
                                decodedStage = new WhereStage(expression, options);
                                break;
                            }
                        case 5:
                            {
                                // Every argument must be a reference. An empty argument list is
                                // not rejected and produces a DocumentsSource with no paths.
                                ArrayList documentPaths = new ArrayList<>();
                                for (Value value : (List<Value>) argsList) {
                                    _Bitmaps.hardAssert(value.getValueTypeCase() == 8,
                                            "Invalid argument type for 'documents' stage: expected reference_value");
                                    documentPaths.add(ResourcePath.fromString(value.getReferenceValue()));
                                }
                                ResourcePath[] paths = (ResourcePath[]) documentPaths.toArray(new ResourcePath[0]);
                                decodedStage = new DocumentsSource(paths, options);
                                break;
                            }
                        default:
                            Path$$ExternalSyntheticBUOutline1.m$1("Unsupported stage type: ".concat(name));
                            return null;
                    }
                    list.add(decodedStage);
                }
                // The pipeline is bound to the database id held in the serializer's zzc field.
                DatabaseId databaseId = (DatabaseId) subWriter.zzc;
                Splitter$1 databaseWrapper = new Splitter$1(databaseId);
                RealtimePipeline realtimePipeline = new RealtimePipeline(subWriter, databaseWrapper, list, null);
                targetOrPipeline = new TargetOrPipeline$PipelineWrapper(realtimePipeline);
            } else {
                Target$DocumentsTarget documents = target.getDocuments();
                int documentsCount = documents.getDocumentsCount();
                // A documents target must name exactly one document; any other count trips the
                // assertion and reports the count.
                _Bitmaps.hardAssert(documentsCount == 1, "DocumentsTarget contained other than 1 document %d",
                        documentsCount);
                ResourcePath path = zzs.decodeResourceName(documents.getDocuments());
                // A decoded resource name of exactly 4 segments maps to the empty local path.
                // Longer names are trimmed to their local part by
                // extractLocalPathFromResourceName.
                com.google.firebase.firestore.core.Target coreTarget = Query.atPath(path.segments.size() == 4
                        ? ResourcePath.EMPTY : zzs.extractLocalPathFromResourceName(path)).toTarget();
                targetOrPipeline = new TargetOrPipeline$TargetWrapper(coreTarget);
            }
        } else {
            Target$QueryTarget query = target.getQuery();
            String parent = query.getParent();
            StructuredQuery structuredQuery = query.getStructuredQuery();
            ResourcePath path = zzs.decodeResourceName(parent);
            ResourcePath localPath;
            // Same 4-segment rule as the documents branch, applied to the query's parent.
            if (path.segments.size() == 4) {
                localPath = ResourcePath.EMPTY;
            } else {
                localPath = zzs.extractLocalPathFromResourceName(path);
            }
            int fromCount = structuredQuery.getFromCount();
            String collectionId;
            // At most one from-selector is allowed. An all-descendants selector turns the query
            // into a collection-group query by keeping its collection id. Otherwise the id is
            // appended to the parent path and collectionId stays null.
            if (fromCount > 0) {
                _Bitmaps.hardAssert(fromCount == 1,
                        "StructuredQuery.from with more than one collection is not supported.");
                StructuredQuery$CollectionSelector from = structuredQuery.getFrom();
                if (from.getAllDescendants()) {
                    collectionId = from.getCollectionId();
                } else {
                    localPath = (ResourcePath) localPath.append(from.getCollectionId());
                    collectionId = null;
                }
            } else {
                collectionId = null;
            }
            List list;
            // A top-level AND filter whose children are all non-composite is flattened into its
            // child list. Any other filter is kept whole. For example, AND(a==1, b==2) gives
            // [a==1, b==2], while AND(a==1, OR(...)) or an OR gives a one-element list.
            decodeFilters: {
                if (structuredQuery.hasWhere()) {
                    Filter filter = zzs.decodeFilter(structuredQuery.getWhere());
                    if (filter instanceof CompositeFilter) {
                        CompositeFilter compositeFilter = (CompositeFilter) filter;
                        ArrayList filters = compositeFilter.filters;
                        Iterator iterator = filters.iterator();
                        // The do-while stops as soon as a composite child is found, which sends
                        // control to the singleton list below.
                        do {
                            if (!iterator.hasNext()) {
                                if (compositeFilter.isConjunction()) {
                                    list = Collections.unmodifiableList(filters);
                                    break decodeFilters;
                                }
                                break;
                            }
                        } while (!((Filter) iterator.next() instanceof CompositeFilter));
                    }
                    list = Collections.singletonList(filter);
                } else {
                    list = Collections.EMPTY_LIST;
                }
            }
            int orderByCount = structuredQuery.getOrderByCount();
            List orderBys;
            if (orderByCount > 0) {
                ArrayList orderByList = new ArrayList<>(orderByCount);
                orderBys = orderByList;
                for (int i = 0; i < orderByCount; i++) {
                    StructuredQuery$Order orderBy = structuredQuery.getOrderBy(i);
                    FieldPath fieldPath = FieldPath.fromServerFormat(orderBy.getField().getFieldPath());
                    int directionOrdinal = orderBy.getDirection().ordinal();
                    int direction;
                    // Only direction ordinals 1 and 2 are accepted and stored as directions 1 and
                    // 2; any other ordinal fails.
                    if (directionOrdinal != 1) {
                        if (directionOrdinal != 2) {
                            _Bitmaps.fail("Unrecognized direction %d", orderBy.getDirection());
                            throw null;
                        }
                        direction = 2;
                    } else {
                        direction = 1;
                    }
                    orderByList.add(new OrderBy(direction, fieldPath));
                }
            } else {
                orderBys = Collections.EMPTY_LIST;
            }
            // -1 marks a query with no limit.
            long limit = structuredQuery.hasLimit() ? structuredQuery.getLimit().getValue() : -1L;
            Bound startAt;
            if (structuredQuery.hasStartAt()) {
                List valuesList = structuredQuery.getStartAt().getValuesList();
                boolean before = structuredQuery.getStartAt().getBefore();
                startAt = new Bound(valuesList, before);
            } else {
                startAt = null;
            }
            Bound endAt;
            if (structuredQuery.hasEndAt()) {
                List valuesList = structuredQuery.getEndAt().getValuesList();
                // The end bound stores the inverse of the proto's before flag, while the start
                // bound keeps it as is; swapping them would shift which boundary value is
                // included.
                boolean notBefore = !structuredQuery.getEndAt().getBefore();
                endAt = new Bound(valuesList, notBefore);
            } else {
                endAt = null;
            }
            com.google.firebase.firestore.core.Target coreTarget = new com.google.firebase.firestore.core.Target(localPath,
                    collectionId, list, orderBys, limit, startAt, endAt);
            targetOrPipeline = new TargetOrPipeline$TargetWrapper(coreTarget);
        }
        QueryPurpose purpose = QueryPurpose.LISTEN;
        return new TargetData(targetOrPipeline, targetId, lastListenSequenceNumber, purpose, version, limboFreeVersion,
                resumeToken, null);
    }

    /**
     * Accepts only format 15. It prefixes the contents with "0" and hands them to the EAN8Writer
     * delegate with format 8. For example, "012345678905" becomes "0012345678905". Any other
     * format goes to the error helper with a message naming the format.
     */
    @Override
    public BitMatrix encode(String contents, int format, EnumMap hints) {
        if (format == 15) {
            return ((EAN8Writer) subWriter).encode("0".concat(String.valueOf(contents)), 8, hints);
        }
        Path$$ExternalSyntheticBUOutline1.m$1("Can only encode UPC-A, but got "
                .concat(Regexp$Op$EnumUnboxingLocalUtility.stringValueOf$10(format)));
        return null;
    }

    /**
     * Tests the second taken from the packed time against the int[] of allowed BYSECOND values set
     * by the RecurrenceRule constructor. It returns true when that second is not in the list, for
     * example second 30 against [0, 15].
     */
    @Override
    public boolean filter(long packedTime) {
        return _FileSystems.linearSearch((int[]) subWriter, _Bitmaps.second(packedTime)) < 0;
    }

    /**
     * Searches the package fragments for the id's package and returns the first non-null ClassData
     * found in a built-ins fragment. Other fragment types are skipped. It returns null when
     * nothing matches.
     */
    @Override
    public ClassData findClassData(ClassId id) {
        // getClass() serves as a null check: a null id throws a NullPointerException before the
        // search starts.
        id.getClass();
        for (PackageFragmentDescriptor descriptor : (ArrayList<PackageFragmentDescriptor>) DescriptorUtilKt.packageFragments((PackageFragmentProviderOptimized) subWriter,
                id.packageFqName)) {
            if (descriptor instanceof BuiltInsPackageFragmentImpl) {
                ClassData data = ((BuiltInsPackageFragmentImpl) descriptor).classDataFinder.findClassData(id);
                if (data != null) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Loads the class by name through the ClassLoader delegate and wraps it as a
     * ReflectKotlinClass. It returns null when either the load or the wrap yields null.
     */
    public Timber$Forest findKotlinClass(String s) {
        Class klass = _Bitmaps.tryLoadClass((ClassLoader) subWriter, s);
        if (klass != null) {
            ReflectKotlinClass kotlinClass = _Collections.create(klass);
            if (kotlinClass != null) {
                return new Timber$Forest(kotlinClass, 19);
            }
        }
        return null;
    }

    @Override
    public File getAppFile() {
        return ((SessionFiles) subWriter).app;
    }

    /**
     * Returns null when the session has no nativeCore; otherwise it returns the exit info object
     * stored on it.
     */
    @Override
    public CrashlyticsReport$ApplicationExitInfo getApplicationExitInto() {
        Store nativeCore = ((SessionFiles) subWriter).nativeCore;
        if (nativeCore != null) {
            return (CrashlyticsReport$ApplicationExitInfo) nativeCore.subtypeCreationTimes;
        }
        return null;
    }

    @Override
    public File getDeviceFile() {
        return ((SessionFiles) subWriter).device;
    }

    /**
     * Tries the providers in a fixed order, skipping any that are not installed, and returns the
     * first engine instance the EngineWrapper delegate creates.
     */
    @Override
    public Object getInstance() throws GeneralSecurityException {
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                list.add(provider);
            }
        }
        Exception e = null;
        // Only the first failure is kept, as the cause of the final exception. If none of the
        // providers is installed, the exception is thrown with a null cause.
        for (Provider provider : (ArrayList<Provider>) list) {
            try {
                return ((EngineWrapper) subWriter).getInstance(provider);
            } catch (Exception ex) {
                if (e == null) {
                    e = ex;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", e);
    }

    @Override
    public File getMetadataFile() {
        return ((SessionFiles) subWriter).metadata;
    }

    @Override
    public File getMinidumpFile() {
        return (File) ((SessionFiles) subWriter).nativeCore.store;
    }

    @Override
    public File getOsFile() {
        return ((SessionFiles) subWriter).os;
    }

    @Override
    public File getSessionFile() {
        return ((SessionFiles) subWriter).session;
    }

    /**
     * The listener argument is cast but not used; the call only forwards to the delegate's
     * zza.zzc().
     */
    @Override
    public void notifyListener(Object listener) {
        HereSDKManager$$ExternalSyntheticLambda6 lambda = (HereSDKManager$$ExternalSyntheticLambda6) listener;
        ((zzeb) subWriter).zza.zzc();
    }

    /**
     * Stores the bottom, left and right system-window insets on the bar, then updates its margins.
     * The top inset is not stored, and the insets are returned unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        BaseTransientBottomBar subWriter = (BaseTransientBottomBar) this.subWriter;
        subWriter.extraBottomMarginWindowInset = insets.getSystemWindowInsetBottom();
        subWriter.extraLeftMarginWindowInset = insets.getSystemWindowInsetLeft();
        subWriter.extraRightMarginWindowInset = insets.getSystemWindowInsetRight();
        subWriter.updateMargins();
        return insets;
    }

    /**
     * Resumes the waiting continuation with Unit whatever the error and deleted regions are, so a
     * failed load still lets the suspended caller continue.
     */
    @Override
    public void onCompleted(MapLoaderError error, List deletedRegions) {
        SafeContinuation subWriter = (SafeContinuation) this.subWriter;
        Result$Companion companion = Result.Companion;
        subWriter.resumeWith(Unit.INSTANCE);
    }

    /**
     * Reports an impression only when both a current message and callbacks are present. The
     * isLoggable result is not used.
     */
    @Override
    public void onFinish() {
        FirebaseInAppMessagingDisplay display = ((FirebaseInAppMessagingDisplay$4) subWriter).this$0;
        InAppMessage inAppMessage = display.inAppMessage;
        if (inAppMessage != null && display.callbacks != null) {
            RegistryFactory$1 campaignMetadata = inAppMessage.campaignMetadata;
            Log.isLoggable("FIAM.Display", 4);
            ((Gson) display.callbacks).impressionDetected();
        }
    }

    public void range(char first, char last) {
        for (int i = first; i <= last; i++, i = (char) i) {
            c((char) i);
        }
    }

    /**
     * A null Settings value finishes at once with a null result. Otherwise the controller logs app
     * exception events, sends reports on its common worker and marks unsent reports as handled, in
     * that order.
     */
    @Override
    public Task then(Object value) {
        Settings settings = (Settings) value;
        zzs subWriter = (zzs) this.subWriter;
        if (settings == null) {
            return Tasks.forResult(null);
        }
        CrashlyticsController controller = (CrashlyticsController) subWriter.zzc;
        Utility$$ExternalSyntheticLambda3 lambda = CrashlyticsController.APP_EXCEPTION_MARKER_FILTER;
        controller.logAnalyticsAppExceptionEvents();
        controller.reportingCoordinator.sendReports(null, controller.crashlyticsWorkers.common);
        controller.unsentReportsHandled.trySetResult(null);
        return Tasks.forResult(null);
    }

    /**
     * Fills the header visitor from one annotation argument: "k" selects the header kind, "mv"
     * sets the metadata version array, "xs" sets the extra string and "xi" sets the extra int.
     * Values of the wrong type and all other names, "pn" included, are ignored.
     */
    @Override
    public void visit(Name name, Object value) {
        ReadKotlinClassHeaderAnnotationVisitor subWriter = (ReadKotlinClassHeaderAnnotationVisitor) this.subWriter;
        String s = name.asString();
        if ("k".equals(s)) {
            if (value instanceof Integer) {
                Integer integer = (Integer) value;
                KotlinClassHeader$Kind.Companion.getClass();
                // A kind id with no matching entry maps to UNKNOWN rather than null.
                KotlinClassHeader$Kind kind = (KotlinClassHeader$Kind) KotlinClassHeader$Kind.entryById.get(integer);
                subWriter.headerKind = kind == null ? KotlinClassHeader$Kind.UNKNOWN : kind;
                return;
            }
        } else if ("mv".equals(s)) {
            if (value instanceof int[]) {
                subWriter.metadataVersionArray = (int[]) value;
                return;
            }
        } else if ("xs".equals(s)) {
            if (value instanceof String) {
                String extra = (String) value;
                // An empty extra string is skipped, so an earlier value stays in place.
                if (!extra.isEmpty()) {
                    subWriter.extraString = extra;
                    return;
                }
            }
        } else {
            if (!"xi".equals(s)) {
                "pn".equals(s);
                return;
            }
            if (value instanceof Integer) {
                subWriter.extraInt = (Integer) value;
            }
        }
    }

    @Override
    public KotlinJvmBinaryClass$AnnotationArgumentVisitor visitAnnotation(ClassId id, Name name) {
        return null;
    }

    /**
     * Only the array arguments "d1" and "d2" get a visitor, variants 0 and 1 in that order; other
     * arrays return null and are skipped.
     */
    @Override
    public KotlinJvmBinaryClass$AnnotationArrayArgumentVisitor visitArray(Name name) {
        String s = name.asString();
        if ("d1".equals(s)) {
            return new ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1(this, 0);
        }
        if ("d2".equals(s)) {
            return new ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1(this, 1);
        }
        return null;
    }

    @Override
    public void visitClassLiteral(Name name, ClassLiteralValue value) {}

    @Override
    public void visitEnd() {}

    @Override
    public void visitEnum(Name name, ClassId id, Name entryName) {}

    /**
     * When the store's zzo accepts the current time, it sets the zzg flag and checks the process
     * importance. A value of 100, the foreground importance, logs the detection and starts a
     * session.
     */
    public void zza_3() {
        zzoc subWriter = (zzoc) this.subWriter;
        subWriter.zzg();
        zzic level = (zzic) subWriter.level;
        zzhh store = level.zzh;
        zzic.zzN(store);
        level.zzn.getClass();
        if (store.zzo(System.currentTimeMillis())) {
            zzhh currentStore = level.zzh;
            zzic.zzN(currentStore);
            currentStore.zzg.zzb(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            if (info.importance == 100) {
                zzgu log = level.zzi;
                zzic.zzP(log);
                log.zzl.zza("Detected application was in foreground");
                // The elapsed-realtime argument is 0 unless the zzp check on zzfy.zzbe passes.
                zzc(System.currentTimeMillis(), level.zzg.zzp(null, zzfy.zzbe) ? SystemClock.elapsedRealtime() : 0L);
            }
        }
    }

    /**
     * Marks zzg when zzo accepts the given time and calls zzi$1 on zzv(). It then records the time
     * in zzk and starts a session only while zzg is set, so a session is started at most once per
     * time zzg is raised.
     */
    public void zzb(long timeMillis, long elapsedRealtime) {
        zzoc subWriter = (zzoc) this.subWriter;
        subWriter.zzg();
        subWriter.zzn$1();
        zzic level = (zzic) subWriter.level;
        zzhh store = level.zzh;
        zzic.zzN(store);
        if (store.zzo(timeMillis)) {
            zzic.zzN(store);
            store.zzg.zzb(true);
            level.zzv().zzi$1();
        }
        zzic.zzN(store);
        store.zzk.zzb(timeMillis);
        if (store.zzg.zza()) {
            zzc(timeMillis, elapsedRealtime);
        }
    }

    /**
     * Does nothing unless zzB() passes. Otherwise it records the time, logs the start, and stores
     * the start in whole seconds as the "_sid" property and in zzl. For example, 5500 ms gives 5.
     */
    public void zzc(long timeMillis, long elapsedRealtimeMillis) {
        zzoc subWriter = (zzoc) this.subWriter;
        subWriter.zzg();
        zzic level = (zzic) subWriter.level;
        if (level.zzB()) {
            zzhh store = level.zzh;
            zzic.zzN(store);
            store.zzk.zzb(timeMillis);
            level.zzn.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            zzgu log = level.zzi;
            zzic.zzP(log);
            log.zzl.zzb(elapsedRealtime, "Session started, time");
            long seconds = timeMillis / 1000L;
            Long boxedSeconds = seconds;
            zzlj events = level.zzp;
            zzic.zzO(events);
            events.zzM(timeMillis, boxedSeconds, "auto", "_sid");
            zzic.zzN(store);
            store.zzl.zzb(seconds);
            // Clearing zzg here is what keeps zzb from starting a second session until zzg is set
            // again.
            store.zzg.zzb(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", seconds);
            zzic.zzO(events);
            // The "_s" event carries the same "_sid" seconds. A follow-up "_ssr" event is logged
            // only when zzq holds a non-empty string.
            events.zzF(timeMillis, elapsedRealtimeMillis, bundle, "auto", "_s");
            String s = store.zzq.zza();
            if (!TextUtils.isEmpty(s)) {
                Bundle referrerBundle = new Bundle();
                referrerBundle.putString("_ffr", s);
                zzic.zzO(events);
                events.zzF(timeMillis, elapsedRealtimeMillis, referrerBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Takes the owner's zzn as the delegate under id 4.
     */
    public UPCAWriter(zzpg owner) {
        $r8$classId = 4;
        subWriter = owner.zzn;
    }

    /**
     * General form: any delegate with any id, so the caller must pair the delegate type with the
     * methods it will call.
     */
    public UPCAWriter(Object delegate, int classId) {
        $r8$classId = classId;
        subWriter = delegate;
    }

    /**
     * Rejects a null class loader at once through getClass(), rather than failing later in
     * findKotlinClass.
     */
    public UPCAWriter(ClassLoader subWriter) {
        $r8$classId = 20;
        subWriter.getClass();
        this.subWriter = subWriter;
    }

    /**
     * The sign-in client is not kept; only the request is stored, for accept's case 1.
     */
    public UPCAWriter(zbaw signInClient, BeginSignInRequest subWriter) {
        $r8$classId = 1;
        this.subWriter = subWriter;
    }

    /**
     * Copies the rule's BYSECOND values into the int[] that filter searches.
     */
    public UPCAWriter(RecurrenceRule rule) {
        $r8$classId = 25;
        subWriter = _FileSystems.ListToArray(rule.getByPart(RecurrenceRule$Part.BYSECOND));
    }

    /**
     * Returns the zzaf delegate's result when it is non-null. A null result goes to the error
     * helper with the non-null provider message.
     */
    @Override
    public Object zza() {
        zzg result = (zzg) ((zzaf) subWriter).zza();
        if (result != null) {
            return result;
        }
        Status$$ExternalSyntheticBUOutline0.m("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    /**
     * Returns false, after logging, when the package info lookup for "com.android.vending" with
     * flag 128 throws for any reason. Otherwise it returns true when the version code is at least
     * 80837300.
     */
    public boolean zza_4() {
        zzic subWriter = (zzic) this.subWriter;
        int versionCode;
        try {
            versionCode = Wrappers.packageManager(subWriter.zzd).getPackageInfo(128, "com.android.vending").versionCode;
        } catch (Exception e) {
            zzgu log = subWriter.zzi;
            zzic.zzP(log);
            log.zzl.zzb(e, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
        return versionCode >= 80837300;
    }
}
