/*
 * Builds the photo upload Koin module once, in the static initializer, filling a fresh Module
 * before publishing it.
 */
package trucker.common.photo.upload.di;

import org.koin.core.module.Module;

public abstract class PhotoUploadModuleKt {
    public static final Module photoUploadModule;

    static {
        // PhotoUploadModuleDefinitions registers this module's definitions
        PhotoUploadModuleDefinitions definitions = PhotoUploadModuleDefinitions.INSTANCE;
        Module module = new Module();
        definitions.invoke(module);
        photoUploadModule = module;
    }
}
