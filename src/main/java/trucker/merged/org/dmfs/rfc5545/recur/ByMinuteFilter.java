/*
 * Implements one filter and several unrelated callbacks on a single class whose only state is one
 * object field, set by whichever constructor is used. As a recurrence filter it rejects instances
 * whose minute is not among the rule's BYMINUTE values. The other methods forward reactive
 * completion signals, chain a task that runs a stored action, build a model loader, and pass
 * analytics events on. Each method casts the shared field to the type it needs, so an instance
 * only works for the methods that match its constructor.
 */
package trucker.merged.org.dmfs.rfc5545.recur;

import org.dmfs.rfc5545.recur.*;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.TransactorKt;

import com.airbnb.lottie.model.MutablePair;
import com.bumptech.glide.load.model.ByteBufferEncoder;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.gms.common.internal.zzae;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.measurement.internal.zzpo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.zzbu;
import com.google.firebase.auth.internal.zzbx;

import io.grpc.internal.RetriableStream$4;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.dmfs.rfc5545.Instance;

import trucker.common.maps.model.BoundingBox;
import trucker.common.search.data.SearchBoundsRepositoryImpl;
import trucker.common.search.domain.SearchBoundsRepository;
import trucker.library.architecture.domain.UseCase;

/**
 * Filter instances by BYMINUTE.
 */
public final class ByMinuteFilter implements UseCase, ModelLoaderFactory, zzpo, Continuation, CompletableObserver, ByFilter
{
    /**
     * Shared by every method and fixed at construction; a method called on an instance built by a
     * non-matching constructor fails its cast.
     */
    public final Object mMinutes;

    public ByMinuteFilter(Object value)
    {
        mMinutes = value;
    }

    public ByMinuteFilter(RecurrenceRule recur)
    {
        // The BYMINUTE values are turned into an array, which filter later reads as int[].
        mMinutes = TransactorKt.ListToArray(recur.getByPart(RecurrenceRule.Part.BYMINUTE));
    }

    public ByMinuteFilter(zzbx owner, RecaptchaAction recaptchaAction)
    {
        this.mMinutes = recaptchaAction;
    }

    public ByMinuteFilter(boolean initialValue)
    {
        mMinutes = new AtomicBoolean(initialValue);
    }

    public ByMinuteFilter()
    {
        // Held so that build can wrap this encoder in each new loader.
        mMinutes = new ByteBufferEncoder(7);
    }

    public ByMinuteFilter(UUID uuid, int index, byte[] data, UUID[] uuids)
    {
        this.mMinutes = uuid;
    }

    @Override
    public boolean filter(long instanceTime)
    {
        // Returns true exactly when linearSearch gives a negative index for the instance's minute.
        // For example, with minutes {0, 30}, an instance at 10:15 looks up 15, which is not in the
        // array.
        return TransactorKt.linearSearch((int[]) mMinutes, Instance.minute(instanceTime)) < 0;
    }

    @Override
    public Object invoke(Object input) {
        Unit result = Unit.INSTANCE;
        BoundingBox box = (BoundingBox) input;
        ((SearchBoundsRepositoryImpl) (SearchBoundsRepository) mMinutes).values.setValue(box);
        // Always returns Unit after storing the value in the repository's values holder.
        return result;
    }

    @Override
    public void onComplete() {
        // Completion goes to the downstream observer kept as the pair's first element.
        MutablePair mutablePair = (MutablePair) mMinutes;
        ((CompletableObserver) mutablePair.first).onComplete();
    }

    @Override
    public void onError(Throwable th) {
        MutablePair mutablePair = (MutablePair) mMinutes;
        ((CompletableObserver) mutablePair.first).onError(th);
    }

    @Override // io.reactivex.CompletableObserver
    public void onSubscribe(Disposable disposable) {
        MutablePair mutablePair = (MutablePair) mMinutes;
        ((SequentialDisposable) mutablePair.second).update(disposable);
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            // On success the task's result is the client, which runs the action stored at
            // construction.
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) mMinutes);
        }
        Exception error = task.getException();
        // A failed task must carry an exception before it is inspected.
        zzae.checkNotNull(error);
        if (error instanceof zzbu) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                error.getMessage();
            }
            // A zzbu failure is turned into a completed task, so the chain goes on instead of
            // failing.
            return Tasks.forResult("");
        }
        // Any other failure is passed on unchanged as a failed task.
        return Tasks.forException(error);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // The factory argument is not consulted; every loader shares the one stored encoder.
        return new FileLoader((ByteBufferEncoder) this.mMinutes, 2);
    }

    @Override
    public void zza(String appId, String eventName, Bundle bundle) {
        zzpg owner = (zzpg) this.mMinutes;
        // With no app id the event is dropped, and a warning is logged only if the owner's
        // component exists.
        if (TextUtils.isEmpty(appId)) {
            zzic component = owner.zzn;
            if (component != null) {
                zzgu logger = component.zzh;
                zzic.zzP(logger);
                logger.zzd.zzb(eventName, "AppId not known when logging event");
                return;
            }
            return;
        }
        // Otherwise the event data is queued on the owner's worker for later handling.
        owner.zzaW().zzj(new RetriableStream$4(this, appId, eventName, bundle, 9, false));
    }
}
