/*
 * Declares the search repository type, with no members.
 */
package trucker.common.search.domain;

public interface SearchRepository {}
