/*
 * Empty interface, so implementing it requires no methods.
 */
package trucker.feature.speed.domain;

public interface SpeedWarningController {

}
