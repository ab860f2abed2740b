package trucker.common.notification.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class NotificationModuleKt {
    public static final Module notificationCommonModule;

    static {
        // The module is fully configured during class initialization, so readers never see it
        // empty.
        HudModuleKt$$ExternalSyntheticLambda0 moduleConfigurer = new HudModuleKt$$ExternalSyntheticLambda0(26);
        Module module = new Module();
        moduleConfigurer.invoke(module);
        notificationCommonModule = module;
    }
}
