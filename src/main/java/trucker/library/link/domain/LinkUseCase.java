/*
 * Open logs the link, builds an ACTION_VIEW intent from its url and starts it from the
 * controller's context, in a new task. When no installed app can handle the intent, the error is
 * logged and the call returns Unit as usual, so callers never see that case.
 */
package trucker.library.link.domain;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import trucker.library.logging.AppLog;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.link.device.LinkControllerImpl;
import trucker.library.link.model.Link;

/**
 * Opens links in the app that handles them.
 */
public final class LinkUseCase {
    private LinkUseCase() {
    }

    public static final class Open implements UseCase<Link, Unit> {

        @org.jetbrains.annotations.NotNull
        public final LinkController controller;

        public Open(LinkController controller) {
            this.controller = controller;
        }

        @Override
        public final Unit invoke(@org.jetbrains.annotations.NotNull Link input) {
            // The cast means any LinkController other than LinkControllerImpl throws
            // ClassCastException here, before anything is logged.
            LinkControllerImpl controller = (LinkControllerImpl) this.controller;
            AppLog.logD(controller, "Open: " + input);
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            try {
                Uri uri = Uri.parse(input.url.toString());
                // NEW_TASK is needed because the Context may not be an Activity, and starting from a
                // non-Activity Context without it throws.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                controller.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.logE(controller, "Activity not found for intent: " + e);
            }
            return Unit.INSTANCE;
        }
    }
}
