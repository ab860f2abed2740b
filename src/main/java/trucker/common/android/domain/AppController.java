/*
 * Empty interface; the app use cases cast it to AppControllerImpl.
 */
package trucker.common.android.domain;

public interface AppController {
}
