package trucker.common.permission.device;

/**
 * Has no fields or state, so any instance can be shared.
 */
public final class PermissionTransformer {
    public PermissionTransformer() {
    }
}
