/*
 * Marker interface for permission control; it declares no methods.
 */
package trucker.common.permission.domain;

public interface PermissionController {
}
