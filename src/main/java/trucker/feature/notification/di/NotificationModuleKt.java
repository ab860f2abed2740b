/*
 * Builds the notification Koin module once, when the class loads, by creating an empty Module and
 * passing it to the shared definitions lambda selected with 6.
 */
package trucker.feature.notification.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class NotificationModuleKt {

    public static final Module notificationModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(6);
        Module module = new Module();
        definitions.invoke(module);
        notificationModule = module;
    }

}
