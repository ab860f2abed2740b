package trucker.common.place.data.converter;

import trucker.common.place.model.Address;
import trucker.common.place.model.Address.Country;
import trucker.common.place.model.Address.State;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class AddressConverter implements DomainConverter {
    
    public static Address toDomain(final com.here.sdk.search.Address address) {
        // getClass throws NullPointerException on a null address before any field is read.
        address.getClass();
        
        final String street = StringExtensionsKt.emptyToNull(address.street);
        final String houseNumber = StringExtensionsKt.emptyToNull(address.houseNumOrName);
        final String city = StringExtensionsKt.emptyToNull(address.city);
        final String postalCode = StringExtensionsKt.emptyToNull(address.postalCode);
        final Address.State state;
        final String stateName = StringExtensionsKt.emptyToNull(address.state);
        final String stateCode = StringExtensionsKt.emptyToNull(address.stateCode);
        // Both parts must be present: a state name with an empty code, for example, yields a null
        // state rather than a state with a blank code.
        if (stateName != null && stateCode != null) {
            state = new Address.State(stateName, stateCode);
        } else {
            state = null;
        }
        
        final Address.Country country;
        final String countryName = StringExtensionsKt.emptyToNull(address.country);
        final String countryCode = StringExtensionsKt.emptyToNull(address.countryCode);
        if (countryName != null && countryCode != null) {
            country = new Address.Country(countryName, countryCode);
        } else {
            country = null;
        }
        
        return new Address(street, houseNumber, city, postalCode, state, country);
    }
    
    @Override
    public final Object toDomain(final Object external) {
        // Any argument that is not a HERE address throws ClassCastException.
        return toDomain((com.here.sdk.search.Address) external);
    }
    
}
