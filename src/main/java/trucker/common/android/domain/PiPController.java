/*
 * Empty interface; the PiP use cases cast it to PiPControllerImpl.
 */
package trucker.common.android.domain;

public interface PiPController {
}
