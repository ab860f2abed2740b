package trucker.common.guidance.system;

import android.content.Context;

import java.util.Objects;

import trucker.common.notification.device.LauncherActivityProvider;

/**
 * Holds the context and launcher activity provider together. Both are required and are exposed as
 * final fields.
 */
public final class GuidanceNotificationFormat {
    public final Context context;
    public final LauncherActivityProvider launcherActivityProvider;

    public GuidanceNotificationFormat(Context context, LauncherActivityProvider launcherActivityProvider) {
        this.context = Objects.requireNonNull(context);
        // requireNonNull throws NullPointerException here, at construction, instead of later when
        // the field is first used.
        this.launcherActivityProvider = Objects.requireNonNull(
            launcherActivityProvider
        );
    }
}
