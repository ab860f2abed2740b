/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package trucker.common.devtools.domain;

public interface DevToolsConfigRepository {
}
