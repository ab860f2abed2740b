package trucker.common.permission.device;

import java.util.List;

import trucker.common.permission.model.PermissionResult;

/**
 * Has no fields or state, so any instance can be shared.
 */
public final class PermissionTransformer {
    public PermissionTransformer() {
    }

    /**
     * Granted when the user granted every permission asked for; an empty answer (the request was
     * interrupted) counts as Denied.
     */
    public PermissionResult toDomain(List<Integer> grantResults) {
        if (grantResults.isEmpty()) {
            return PermissionResult.Denied.INSTANCE;
        }
        for (Integer grantResult : grantResults) {
            if (grantResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return PermissionResult.Denied.INSTANCE;
            }
        }
        return PermissionResult.Granted.INSTANCE;
    }
}
