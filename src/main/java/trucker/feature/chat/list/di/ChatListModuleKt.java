/*
 * Builds the chat list's Koin module once, when this class is first loaded. A new Module is passed
 * to the definitions lambda to be filled, and only then is it published in chatListModule.
 */
package trucker.feature.chat.list.di;

import javax.annotation.Nonnull;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class ChatListModuleKt {
    public static final @Nonnull Module chatListModule;

    static {
        // The module's definitions are registered by the lambda.
        final DebugModuleKt$$ExternalSyntheticLambda0 definitions = new DebugModuleKt$$ExternalSyntheticLambda0(6);
        final Module module = new Module();
        definitions.invoke(module);
        chatListModule = module;
    }

}
