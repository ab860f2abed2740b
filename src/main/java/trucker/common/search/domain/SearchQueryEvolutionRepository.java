/*
 * Declares the search query evolution repository type, with no members.
 */
package trucker.common.search.domain;

public interface SearchQueryEvolutionRepository {}
