/*
 * Builds a link share with a quote and a URL taken from string resources, then queues an operation
 * carrying that content on the controller's activity queue and asks the queue to process it. The
 * Unit input is ignored and Unit is always returned.
 */
package trucker.feature.share.domain;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareLinkContent$Builder;
import com.truckersreport.hammer.R;

import kotlin.Unit;

import trucker.common.place.data.db.LocalPoiDao_Impl$$ExternalSyntheticLambda3;
import trucker.feature.share.device.ShareControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class ShareUseCase$ShareToFacebook implements UseCase<Unit, Unit> {

    @NonNull
    public final ShareController controller;

    public ShareUseCase$ShareToFacebook(@NonNull ShareController controller) {
        this.controller = controller;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit input) {
        // The cast means the controller must be a ShareControllerImpl; any other ShareController
        // implementation makes this call throw ClassCastException.
        ShareControllerImpl controllerImpl = (ShareControllerImpl) controller;
        ShareLinkContent$Builder builder = new ShareLinkContent$Builder();
        Context context = controllerImpl.context;
        builder.quote = context.getString(R.string.share_text_content);
        builder.contentUrl = Uri.parse(context.getString(R.string.share_link));
        // The content is created from the builder after both fields are set, so later changes to
        // the builder do not matter here.
        ShareLinkContent shareLinkContent = new ShareLinkContent(builder);
        ActivityQueue activityQueue = controllerImpl.activityQueue;
        LocalPoiDao_Impl$$ExternalSyntheticLambda3 operation = new LocalPoiDao_Impl$$ExternalSyntheticLambda3(shareLinkContent, 25);
        activityQueue.queue.add(operation);
        // Processing is requested right after adding, rather than waiting for another trigger to
        // drain the queue.
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
