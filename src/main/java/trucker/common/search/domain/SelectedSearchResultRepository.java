/*
 * Declares the selected search result repository type, with no members.
 */
package trucker.common.search.domain;

public interface SelectedSearchResultRepository {}
