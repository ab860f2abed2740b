package trucker.feature.share.domain;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import trucker.library.logging.AppLog;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Unit;

import trucker.feature.share.device.ShareControllerImpl;
import trucker.library.architecture.domain.UseCase;

public final class ShareUseCase$ShareToSms implements UseCase<Unit, Unit> {

    @NonNull
    public final ShareController controller;

    public ShareUseCase$ShareToSms(@NonNull ShareController controller) {
        this.controller = controller;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit input) {
        ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
        Context context = controllerImpl.context;
        try {
            // The smsto scheme with no number keeps ACTION_SENDTO to messaging apps and leaves the
            // recipient for the user to pick.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Objects.requireNonNull(Uri.parse(
                    "smsto:")));
            // Required when starting an activity from a Context that is not an Activity.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The prefilled message is the share text, a space, then the link.
            sendIntent.putExtra("sms_body", context.getString(
                    R.string.share_text_content) + " " + context.getString(
                    R.string.share_link));
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // If no messaging app is installed, this only logs, and invoke still returns Unit.
            AppLog.logE(controllerImpl, "Activity not found for intent: " + e);
        }
        return Unit.INSTANCE;
    }
}
