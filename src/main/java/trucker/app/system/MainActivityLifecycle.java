/*
 * Holds one mutable public flag, activityCreatedMarker, which starts false.
 */
package trucker.app.system;

public final class MainActivityLifecycle {

    public boolean activityCreatedMarker;
}
