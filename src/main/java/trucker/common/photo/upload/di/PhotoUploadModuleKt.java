package trucker.common.photo.upload.di;

import org.koin.core.module.Module;
import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class PhotoUploadModuleKt {
    public static final Module photoUploadModule;

    static {
        // The shared lambda class registers this module's definitions for index 2
        RoomModuleKt$$ExternalSyntheticLambda0 definitions = new RoomModuleKt$$ExternalSyntheticLambda0(2);
        Module module = new Module();
        // Fill the module before assigning it, so users never see it empty.
        definitions.invoke(module);
        // Set once, when the class first initializes.
        photoUploadModule = module;
    }
}
