/*
 * Empty interface; the screen use cases cast it to ScreenControllerImpl.
 */
package trucker.common.android.domain;

public interface ScreenController {
}
