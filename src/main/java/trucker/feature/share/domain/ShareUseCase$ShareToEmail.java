package trucker.feature.share.domain;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import trucker.library.logging.AppLog;

import com.truckersreport.hammer.R;

import kotlin.Unit;

import trucker.feature.share.device.ShareControllerImpl;
import trucker.library.architecture.domain.UseCase;

public final class ShareUseCase$ShareToEmail implements UseCase<Unit, Unit> {

    @NonNull
    public final ShareController controller;

    public ShareUseCase$ShareToEmail(@NonNull ShareController controller) {
        this.controller = controller;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit input) {
        ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
        Context context = controllerImpl.context;
        try {
            // A mailto URI with an empty address keeps ACTION_SENDTO to mail apps. The recipient
            // goes in EXTRA_EMAIL, which takes a String array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(
                    R.string.share_address)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(
                    R.string.share_email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(
                    R.string.share_text_content) + " " + context.getString(
                    R.string.share_link));
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that is
            // not an Activity.
            Intent titledIntent = Intent.createChooser(emailIntent, context.getString(
                    R.string.share_invite_friends)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(titledIntent);
        } catch (ActivityNotFoundException e) {
            // If no app can handle the intent, the failure is only logged and invoke still returns
            // Unit.
            AppLog.logE(controllerImpl, "Activity not found for intent: " + e);
        }
        return Unit.INSTANCE;
    }
}
