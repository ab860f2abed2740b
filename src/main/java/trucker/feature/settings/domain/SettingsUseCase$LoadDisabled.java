/*
 * Reads fourteen menu flags from the remote configuration and bundles them into one
 * DisabledSettings value. The repository comes from the injected boolean-param use case, whose
 * remoteConfig field is cast to RemoteConfigRepositoryImpl before the getBoolean calls. Nothing is
 * cached, so every invoke reads the current config values again.
 */
package trucker.feature.settings.domain;

import kotlin.Unit;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase$BooleanParam;
import trucker.feature.settings.model.DisabledSettings;
import trucker.library.architecture.domain.UseCase;

public final class SettingsUseCase$LoadDisabled implements UseCase {
    public final ConfigUseCase$BooleanParam param;

    public SettingsUseCase$LoadDisabled(ConfigUseCase$BooleanParam param) {
        param.getClass();
        this.param = param;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Unit is only a placeholder input; getClass rejects a null argument with
        // NullPointerException.
        unit.getClass();
        ConfigUseCase$BooleanParam param = this.param;
        param.getClass();
        // The cast needs the concrete repository class; any other implementation stored in
        // remoteConfig throws ClassCastException here.
        RemoteConfigRepositoryImpl remoteConfig = (RemoteConfigRepositoryImpl) param.remoteConfig;
        boolean truckSpecDisabled = remoteConfig.getBoolean("MENU_TRUCK_SPEC_DISABLED");
        boolean subscriptionsDisabled = remoteConfig.getBoolean("MENU_SUBSCRIPTIONS_DISABLED");
        boolean manageSubscriptionDisabled = remoteConfig.getBoolean("MENU_MANAGE_SUBSCRIPTION_DISABLED");
        boolean mapViewDisabled = remoteConfig.getBoolean("MENU_MAP_VIEW_DISABLED");
        boolean offlineDisabled = remoteConfig.getBoolean("MENU_OFFLINE_DISABLED");
        boolean chatsDisabled = remoteConfig.getBoolean("MENU_CHATS_DISABLED");
        boolean jobListDisabled = remoteConfig.getBoolean("MENU_JOB_LIST_DISABLED");
        boolean routeDisabled = remoteConfig.getBoolean("MENU_ROUTE_DISABLED");
        boolean displayDisabled = remoteConfig.getBoolean("MENU_DISPLAY_DISABLED");
        boolean audioDisabled = remoteConfig.getBoolean("MENU_AUDIO_DISABLED");
        boolean unitDisabled = remoteConfig.getBoolean("MENU_UNIT_DISABLED");
        boolean shareDisabled = remoteConfig.getBoolean("MENU_SHARE_DISABLED");
        boolean feedbackDisabled = remoteConfig.getBoolean("MENU_FEEDBACK_DISABLED");
        boolean aboutDisabled = remoteConfig.getBoolean("MENU_ABOUT_DISABLED");
        // All fourteen arguments are booleans, so the compiler cannot catch a swap; this order
        // must match the DisabledSettings constructor exactly.
        return new DisabledSettings(truckSpecDisabled, subscriptionsDisabled, manageSubscriptionDisabled,
                mapViewDisabled, offlineDisabled, chatsDisabled, jobListDisabled, routeDisabled, displayDisabled,
                audioDisabled, unitDisabled, shareDisabled, feedbackDisabled, aboutDisabled);
    }
}
