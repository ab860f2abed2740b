/*
 * Builds the contacts Koin module once, when the class loads, by running a shared declarations
 * lambda constructed with argument 9 against a new Module.
 */
package trucker.library.contact.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class ContactModuleKt
{
    public static final Module contactModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 declarations = new LinkModuleKt$$ExternalSyntheticLambda0(9);
        Module module = new Module();
        declarations.invoke(module);
        contactModule = module;
    }
}
