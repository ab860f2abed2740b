/*
 * Domain interface for search bounds storage; it declares no members.
 */
package trucker.common.search.domain;

public interface SearchBoundsRepository {

}
