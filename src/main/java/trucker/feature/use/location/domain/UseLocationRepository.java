/*
 * Keeps what to resume once the user has answered the location screen.
 */
package trucker.feature.use.location.domain;

public interface UseLocationRepository {

    CallTracer getContinuation();

    void setContinuation(CallTracer continuation);
}
