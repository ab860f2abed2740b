package trucker.common.sms.optin.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

/**
 * Holds the Koin module for SMS opt-in bindings. It is built and filled once, when this class
 * first loads.
 */
public abstract class SmsOptInModuleKt {
    public static final Module smsOptInModule;

    static {
        // The shared definitions lambda picks this module's bindings by its index.
        RoomModuleKt$$ExternalSyntheticLambda0 definitions = new RoomModuleKt$$ExternalSyntheticLambda0(27);
        Module module = new Module();
        definitions.invoke(module);
        smsOptInModule = module;
    }
}
