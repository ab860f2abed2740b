/*
 * Member-less interface with no declared operations.
 */
package trucker.feature.heads.up.domain;

public interface HeadsUpNavigation {}
