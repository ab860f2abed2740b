/*
 * Empty interface; the keyboard use cases cast it to KeyboardControllerImpl.
 */
package trucker.common.android.domain;

public interface KeyboardController {
}
