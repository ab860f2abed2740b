/*
 * Builds the module once, when the class is first loaded: an empty Module is created, then a
 * shared lambda chosen by its integer argument fills it before it is published.
 */
package trucker.common.sms.opt.in.di;

import trucker.common.unit.di.UnitModuleKt$$ExternalSyntheticLambda0;

/**
 * Koin module for the sms opt-in flow.
 */
public abstract class SmsOptInModuleKt {

    public static final org.koin.core.module.Module smsOptInModule;

    static {
        UnitModuleKt$$ExternalSyntheticLambda0 lambda = new UnitModuleKt$$ExternalSyntheticLambda0(10);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        smsOptInModule = module;
    }

}
