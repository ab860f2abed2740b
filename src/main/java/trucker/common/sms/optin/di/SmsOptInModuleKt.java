/*
 * Builds the Koin module for SMS opt-in once, at class initialization, by running the shared
 * definitions against a new empty Module.
 */
package trucker.common.sms.optin.di;

import org.koin.core.module.Module;


public abstract class SmsOptInModuleKt {
    public static final Module smsOptInModule;

    static {
        // SmsOptInModuleDefinitions declares this module's bindings.
        SmsOptInModuleDefinitions definitions = SmsOptInModuleDefinitions.INSTANCE;
        Module module = new Module();
        definitions.invoke(module);
        smsOptInModule = module;
    }
}
