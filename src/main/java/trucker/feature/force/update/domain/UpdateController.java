/*
 * Declares no methods; ObserveUpdateStatus casts it to UpdateControllerImpl to read its status.
 */
package trucker.feature.force.update.domain;

public interface UpdateController {
}
