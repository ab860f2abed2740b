/*
 * Opens a Link by logging it, turning its URL into a Uri and starting an ACTION_VIEW activity from
 * the controller's Context; when no activity can handle it, the error is logged instead of thrown.
 */
package trucker.library.link.domain;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.viewtree.ViewTree;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.link.device.LinkControllerImpl;
import trucker.library.link.model.Link;

public final class LinkUseCase$Open implements UseCase {

    @org.jetbrains.annotations.NotNull
    public final LinkController controller;

    public LinkUseCase$Open(LinkController controller) {
        this.controller = controller;
    }

    public final void invoke(@org.jetbrains.annotations.NotNull Link input) {
        // The controller must be a LinkControllerImpl, because the Context is only reachable
        // through that class.
        LinkControllerImpl controller = (LinkControllerImpl) this.controller;
        ViewTree.logD(controller, "Open: " + input);
        try {
            Uri uri = Uri.parse(input.url.toString());
            // FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an Activity, and
            // starting an activity from a non-Activity context without this flag throws.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            controller.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; any other exception still propagates
            // to the caller.
            ViewTree.logE(controller, "Activity not found for intent: " + e);
        }
    }

    @Override
    public final Object invoke(Object input) {
        // The input must be a Link, or the cast throws.
        invoke((Link) input);
        return Unit.INSTANCE;
    }
}
