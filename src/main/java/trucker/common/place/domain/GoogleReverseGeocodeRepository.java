/*
 * Declares no members, so an implementing class need add no methods.
 */
package trucker.common.place.domain;

public interface GoogleReverseGeocodeRepository {
}
