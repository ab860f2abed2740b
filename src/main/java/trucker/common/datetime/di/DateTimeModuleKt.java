/*
 * Builds this package's Koin module once, at class load, by passing a new empty Module to a shared
 * definitions lambda that fills it.
 */
package trucker.common.datetime.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class DateTimeModuleKt {

    public static final Module dateTimeModule;

    static {
        InstantKt$$ExternalSyntheticLambda5 definitions = new InstantKt$$ExternalSyntheticLambda5(26);
        Module module = new Module();
        definitions.invoke(module);
        dateTimeModule = module;
    }
}
