/*
 * Empty interface type declaring no methods or constants.
 */
package trucker.common.route.domain;

public interface GovernedSpeedRepository {}
