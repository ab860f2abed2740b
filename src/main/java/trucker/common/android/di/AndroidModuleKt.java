package trucker.common.android.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

public abstract class AndroidModuleKt {

    /**
     * Built once in the static initializer, so every reader shares this same module instance.
     */
    public static final org.koin.core.module.Module androidModule;

    static {
        // Declares the module's definitions on a fresh Koin module
        InstantKt$$ExternalSyntheticLambda5 definitions = new InstantKt$$ExternalSyntheticLambda5(20);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        androidModule = module;
    }
}
