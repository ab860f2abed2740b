/*
 * Member-less interface, implemented by HeadsUpRepositoryImpl.
 */
package trucker.feature.heads.up.domain;

public interface HeadsUpRepository {}
