/*
 * Builds the module once, when the class is first loaded: an empty Module is created, then
 * SmsOptInModuleDefinitions fills it before it is published.
 */
package trucker.common.sms.opt.in.di;


/**
 * Koin module for the sms opt-in flow.
 */
public abstract class SmsOptInModuleKt {

    public static final org.koin.core.module.Module smsOptInModule;

    static {
        SmsOptInModuleDefinitions lambda = SmsOptInModuleDefinitions.INSTANCE;
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        smsOptInModule = module;
    }

}
