/*
 * An interface that declares no methods for implementers to provide.
 */
package trucker.common.fuel.domain;

public interface FuelPricesRepository {}
