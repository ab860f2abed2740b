/*
 * Groups small adapters in one class. They are an identity timestamp converter for seeking, media
 * extractor and retriever setup from a ParcelFileDescriptor, a reCAPTCHA client fetch, a
 * precomputed-text check, an identity Function and a zzbn value supplier. classId picks the branch
 * in zza() and toString(), and the static instances carry ids 6 to 10.
 */
package trucker.merged.androidx.work.impl;

import androidx.work.impl.*;

import android.app.Application;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import androidx.core.text.PrecomputedTextCompat;
import androidx.media3.extractor.BinarySearchSeeker;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzqa;
import com.google.android.gms.internal.measurement.zzrb;
import com.google.android.gms.measurement.internal.zzbn;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaException;
import com.google.firebase.auth.internal.zzbs;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

import trucker.common.maps.domain.MapOutlookUseCase;
import trucker.common.route.definition.domain.SelectionUseCase;

public class AutoMigration_19_20 implements BinarySearchSeeker.SeekTimestampConverter,
        VideoDecoder.MediaInitializer, Function, zzbs, zzbn {
    public static final AutoMigration_19_20 INSTANCE_10 = new AutoMigration_19_20(10);
    public static final AutoMigration_19_20 INSTANCE_9 = new AutoMigration_19_20(9);
    public static final AutoMigration_19_20 INSTANCE_8 = new AutoMigration_19_20(8);
    public static final AutoMigration_19_20 INSTANCE_7 = new AutoMigration_19_20(7);
    public static final AutoMigration_19_20 INSTANCE_6 = new AutoMigration_19_20(6);

    public final int classId;

    @Override
    public long timeUsToTargetTime(long timestampTarget) {
        return timestampTarget;
    }

    @Override
    public void initializeExtractor(MediaExtractor extractor,
            Object dataSource) throws IOException {
        // dataSource must be a ParcelFileDescriptor; any other type throws ClassCastException
        // before the extractor is touched.
        extractor.setDataSource(((ParcelFileDescriptor) dataSource).getFileDescriptor());
    }

    @Override
    public void initializeRetriever(MediaMetadataRetriever retriever, Object dataSource) {
        // Carries the same ParcelFileDescriptor requirement as initializeExtractor.
        retriever.setDataSource(((ParcelFileDescriptor) dataSource).getFileDescriptor());
    }


    public AutoMigration_19_20(int id) {
        this.classId = id;
    }

    /**
     * Ignores both arguments and fixes classId at 1, so zza() takes its default branch and
     * toString() falls back to the superclass.
     */
    public AutoMigration_19_20(MapOutlookUseCase.LoadCenter center, SelectionUseCase.SelectCoordinate select){
        this.classId = 1;
    }

    @Override
    public Task zza(Application application, String siteKey) throws
            ApiException, RecaptchaException {
        // Passes straight through to Recaptcha.fetchTaskClient; the returned Task completes
        // asynchronously.
        return Recaptcha.fetchTaskClient(application, siteKey);
    }

    public boolean isPrecomputedText(CharSequence charSequence) {
        return charSequence instanceof PrecomputedTextCompat;
    }

    @Override
	public Object zza() {
		// Id 6 yields a Boolean, 7 and 8 an Integer narrowed by an int cast, 9 the raw zzpc.zzD()
		// value, and every other id the default branch.
		switch (classId) {
		case 6:
			return Boolean.valueOf(zzqa.zza());
		case 7: {
			// Touches zzfy so its static state is initialized.
			List list = zzfy.zzbl;
			return Integer.valueOf((int) zzpc.zzP());
		}
		case 8: {
			List list = zzfy.zzbl;
			return Integer.valueOf((int) zzpc.zzt());
		}
		case 9: {
			List list = zzfy.zzbl;
			return zzpc.zzD();
		}
		default: {
			List list = zzfy.zzbl;
			return zzrb.zzb();
		}
		}
	}

	@Override
	public Object apply(final Object o) {
		// Identity mapping that returns its argument as it is, including null.
		return o;
	}

    @Override
    public String toString() {
        // Only id 12 gets a fixed name; every other id falls back to Object's default string.
        switch(this.classId) {
        case 12:
            return "IdentityFunction";
        default:
            return super.toString();
        }
    }
}
