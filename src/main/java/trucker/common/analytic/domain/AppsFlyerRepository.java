/*
 * Marker interface with no members, implemented by AppsFlyerRepositoryImpl.
 */
package trucker.common.analytic.domain;

public interface AppsFlyerRepository {}
