/*
 * Empty interface with no members, so implementing it adds no obligations.
 */
package trucker.common.security.domain;

public interface LastTimeFetchSecretsRepository {
}
