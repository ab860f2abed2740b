/*
 * Each nested use case takes Unit and returns Unit. GoBack returns to the previous screen. The
 * three share cases build one invitation from the same two string resources, the share text and
 * the share link, and hand it to an SMS app, an e-mail chooser or the Facebook share dialog. The
 * share cases cast their ShareController to ShareControllerImpl to reach its context and, for
 * Facebook, its activity queue, so any other implementation makes the cast throw
 * ClassCastException. SMS and e-mail start an activity directly and log ActivityNotFoundException
 * instead of throwing it, while Facebook puts its dialog on the activity queue.
 */
package trucker.feature.share.domain;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareLinkContent;
import com.truckersreport.hammer.R;
import java.util.Objects;
import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.feature.share.device.ShareControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;
import trucker.library.logging.AppLog;

/** Share and invite friends: by SMS, e-mail or Facebook, or go back. */
public final class ShareUseCase {

    public static final class GoBack implements UseCase<Unit, Unit> {

        @NonNull
        public final ShareNavigation navigation;

        public GoBack(@NonNull ShareNavigation navigation) {
            this.navigation = navigation;
        }

        /**
         * The ShareNavigation given must also be a Navigation, or the cast throws
         * ClassCastException. Each invoke calls goBack once.
         */
        @NonNull
        @Override
        public Unit invoke(@NonNull Unit input) {
            ((Navigation) navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class ShareToSms implements UseCase<Unit, Unit> {

        @NonNull
        public final ShareController controller;

        public ShareToSms(@NonNull ShareController controller) {
            this.controller = controller;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit input) {
            ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
            Context context = controllerImpl.context;
            try {
                // The smsto: URI names no recipient, so the SMS app gets only the message body.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Objects.requireNonNull(Uri.parse(
                        "smsto:")));
                // This flag lets startActivity run from a context that is not an Activity, and the
                // controller's context need not be one.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The body joins the share text and the share link with one space. The e-mail body
                // below uses the same text.
                sendIntent.putExtra("sms_body", context.getString(
                        R.string.share_text_content) + " " + context.getString(
                        R.string.share_link));
                context.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                AppLog.logE(controllerImpl, "Activity not found for intent: " + e);
            }
            return Unit.INSTANCE;
        }
    }

    public static final class ShareToEmail implements UseCase<Unit, Unit> {

        @NonNull
        public final ShareController controller;

        public ShareToEmail(@NonNull ShareController controller) {
            this.controller = controller;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit input) {
            ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
            Context context = controllerImpl.context;
            try {
                // The mailto URI has an empty address. The recipient comes from EXTRA_EMAIL below,
                // which is passed as a String array.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(
                        R.string.share_address)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(
                        R.string.share_email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(
                        R.string.share_text_content) + " " + context.getString(
                        R.string.share_link));
                // The chooser, titled with the invite string, lets the user pick a mail app. The
                // new-task flag goes on the chooser because the chooser is the intent that gets
                // started.
                Intent titledIntent = Intent.createChooser(emailIntent, context.getString(
                        R.string.share_invite_friends)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(titledIntent);
            } catch (ActivityNotFoundException e) {
                // As with SMS, a missing handler is only logged.
                AppLog.logE(controllerImpl, "Activity not found for intent: " + e);
            }
            return Unit.INSTANCE;
        }
    }

    public static final class ShareToFacebook implements UseCase<Unit, Unit> {

        @NonNull
        public final ShareController controller;

        public ShareToFacebook(@NonNull ShareController controller) {
            this.controller = controller;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit input) {
            ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            Context context = controllerImpl.context;
            // Facebook gets the share text as a quote and the link as the content URL, parsed from
            // the same link string used for SMS and e-mail.
            builder.setQuote(context.getString(R.string.share_text_content));
            builder.setContentUrl(Uri.parse(context.getString(R.string.share_link)));
            ShareLinkContent shareLinkContent = builder.build();
            ActivityQueue activityQueue = controllerImpl.activityQueue;
            // ShareDialog needs an Activity, so showing it is queued as a lambda that receives
            // one. The content is built beforehand and captured by the lambda.
            activityQueue.getQueue().add(activity -> { new ShareDialog(activity).show(shareLinkContent); return Unit.INSTANCE; });
            // This asks the queue to run now. When the dialog actually appears depends on
            // ActivityQueue.
            activityQueue.processQueue();
            return Unit.INSTANCE;
        }
    }
}
