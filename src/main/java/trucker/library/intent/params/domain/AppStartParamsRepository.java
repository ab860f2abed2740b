/*
 * Empty interface; the use cases cast it to its implementation to reach the stored values.
 */
package trucker.library.intent.params.domain;

public interface AppStartParamsRepository {

}
