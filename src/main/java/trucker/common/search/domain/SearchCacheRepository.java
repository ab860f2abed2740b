/*
 * Declares the search cache repository type, with no members.
 */
package trucker.common.search.domain;

public interface SearchCacheRepository {}
