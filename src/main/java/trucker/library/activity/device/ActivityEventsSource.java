/*
 * Interface with no declared methods, usable only as a type.
 */
package trucker.library.activity.device;

public interface ActivityEventsSource {
}
