package trucker.common.place.data.converter;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;

import java.util.List;
import java.util.Objects;

import trucker.common.place.model.Address;
import trucker.library.architecture.data.DomainConverter;

public final class GoogleAddressComponentConverter implements DomainConverter {

    /**
     * Returns the first component whose types contain type, so list order decides between matches.
     * Returns null when none match.
     */
    public static AddressComponent find(final String type, final List<AddressComponent> components) {
        for (final AddressComponent component : components) {
            if (component.getTypes().contains(type)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException on a null argument before any component is read.
     */
    public static Address toDomain(final AddressComponents addressComponents) {
        addressComponents.getClass();

        final List<AddressComponent> components = addressComponents.asList();

        final AddressComponent street = find("route", components);
        final AddressComponent houseNumber = find("street_number", components);
        final AddressComponent city = find("locality", components);
        final AddressComponent country = find("country", components);
        final AddressComponent postalCode = find("postal_code", components);
        final AddressComponent state = find("administrative_area_level_1", components);

        final String postalCodeText = postalCode != null ? postalCode.getName() : null;
        final Address.State stateValue;
        if (state != null) {
            // Prefers the short name and falls back to the name. Throws NullPointerException if both
            // are null. The code is the postal code, or "" without one.
            stateValue = new Address.State(
                Objects.requireNonNull(state.getShortName() != null ? state.getShortName() : state.getName()),
                postalCodeText != null ? postalCodeText : ""
            );
        } else {
            stateValue = null;
        }

        return new Address(
            street != null ? street.getShortName() : null,
            houseNumber != null ? houseNumber.getName() : null,
            city != null ? city.getName() : null,
            postalCodeText,
            stateValue,
            // A found country component must carry a name, or Objects.requireNonNull throws
            // NullPointerException.
            country == null ? null : new Address.Country(
                Objects.requireNonNull(country.getName()),
                country.getShortName() != null ? country.getShortName() : ""
            )
        );
    }

    @Override
    public final Object toDomain(final Object external) {
        return toDomain((AddressComponents) external);
    }
}
