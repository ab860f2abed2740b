/*
 * Builds the permission Koin module once, in the static initializer: the definitions are applied
 * to a fresh Module before it is published as permissionModule.
 */
package trucker.common.permission.di;

import org.koin.core.module.Module;
import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class PermissionModuleKt {
    public static final Module permissionModule;

    static {
        // The shared lambda class registers this module's definitions for index 1
        RoomModuleKt$$ExternalSyntheticLambda0 definitions = new RoomModuleKt$$ExternalSyntheticLambda0(1);
        Module module = new Module();
        definitions.invoke(module);
        permissionModule = module;
    }
}
