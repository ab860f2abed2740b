/*
 * Turns an Android location Address into the app's Address, passing every text field through
 * emptyToNull first. Unlike the HERE converter, a state needs only its admin-area name, with its
 * code taken from the postal code or an empty string without one. A country still needs both name
 * and code.
 */
package trucker.common.place.data.converter;

import trucker.common.place.model.Address;
import trucker.common.place.model.Address.Country;
import trucker.common.place.model.Address.State;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class GoogleAddressConverter implements DomainConverter {
    
    public static Address toDomain(final android.location.Address address) {
        // The address is not null-checked, so a null argument throws NullPointerException on this
        // first call.
        final String street = StringExtensionsKt.emptyToNull(address.getThoroughfare());
        final String houseNumber = StringExtensionsKt.emptyToNull(address.getSubThoroughfare());
        final String city = StringExtensionsKt.emptyToNull(address.getLocality());
        final String postalCode = StringExtensionsKt.emptyToNull(address.getPostalCode());
        final Address.State state;
        final String stateName = StringExtensionsKt.emptyToNull(address.getAdminArea());
        // The state code reuses the postal code, so a postal code of 12345 under an admin area
        // named North gives State(North, 12345), and with no postal code the code becomes an empty
        // string.
        final String stateCode = StringExtensionsKt.emptyToNull(address.getPostalCode());
        if (stateName != null) {
            state = new Address.State(stateName, stateCode != null ? stateCode : "");
        } else {
            state = null;
        }
        
        final Address.Country country;
        final String countryName = StringExtensionsKt.emptyToNull(address.getCountryName());
        final String countryCode = StringExtensionsKt.emptyToNull(address.getCountryCode());
        // Without both a non-empty name and a non-empty code the country stays null.
        if (countryName != null && countryCode != null) {
            country = new Address.Country(countryName, countryCode);
        } else {
            country = null;
        }
        
        return new Address(street, houseNumber, city, postalCode, state, country);
    }
    
    @Override
    public final Object toDomain(final Object external) {
        return toDomain((android.location.Address) external);
    }
}
