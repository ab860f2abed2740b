/*
 * Builds notificationCommonModule once, when the class loads, by letting the
 * NotificationModuleDefinitions singleton fill a new empty Koin Module.
 */
package trucker.common.notification.di;

import org.koin.core.module.Module;

public abstract class NotificationModuleKt {
    public static final Module notificationCommonModule;

    static {
        NotificationModuleDefinitions moduleConfigurer = NotificationModuleDefinitions.INSTANCE;
        Module module = new Module();
        moduleConfigurer.invoke(module);
        notificationCommonModule = module;
    }
}
