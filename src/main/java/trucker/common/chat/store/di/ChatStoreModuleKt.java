/*
 * Builds the chat store's Koin module once, when the class is initialized, by filling a fresh
 * Module before publishing it in the static field.
 */
package trucker.common.chat.store.di;

import org.koin.core.module.Module;

public abstract class ChatStoreModuleKt {
    public static final Module chatStoreModule;

    static {
        // The module's definitions are registered by ChatStoreModuleDefinitions
        ChatStoreModuleDefinitions declaration = ChatStoreModuleDefinitions.INSTANCE;
        Module module = new Module();
        declaration.invoke(module);
        chatStoreModule = module;
    }
}
