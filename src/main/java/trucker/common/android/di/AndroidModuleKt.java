package trucker.common.android.di;


public abstract class AndroidModuleKt {

    /**
     * Built once in the static initializer, so every reader shares this same module instance.
     */
    public static final org.koin.core.module.Module androidModule;

    static {
        // Declares the module's definitions on a fresh Koin module
        AndroidModuleDefinitions definitions = AndroidModuleDefinitions.INSTANCE;
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        androidModule = module;
    }
}
