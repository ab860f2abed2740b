package trucker.common.place.data.converter;

import com.google.android.libraries.places.api.model.zzdk;
import com.google.android.libraries.places.api.model.zzdm;

import java.util.List;
import java.util.Objects;

import trucker.common.place.model.Address;
import trucker.common.place.model.Address$Country;
import trucker.common.place.model.Address$State;
import trucker.library.architecture.data.DomainConverter;

public final class GoogleAddressComponentConverter implements DomainConverter {
    
    /**
     * Returns the first component whose zzc contains type, so list order decides between matches.
     * Returns null when none match.
     */
    public static zzdk find(final String type, final List<zzdk> components) {
        for (final zzdk component : components) {
            if (component.zzc.contains(type)) {
                return component;
            }
        }
        return null;
    }
    
    /**
     * Throws NullPointerException on a null argument before any component is read.
     */
    public static Address toDomain(final zzdm addressComponents) {
        addressComponents.getClass();
        
        final List<zzdk> components = addressComponents.zza;
        
        final zzdk street = find("route", components);
        final zzdk houseNumber = find("street_number", components);
        final zzdk city = find("locality", components);
        final zzdk country = find("country", components);
        final zzdk postalCode = find("postal_code", components);
        final zzdk state = find("administrative_area_level_1", components);
        
        final String postalCodeText = postalCode != null ? postalCode.zza : null;
        final Address$State stateValue;
        if (state != null && postalCodeText != null) {
            // Prefers zzb and falls back to zza. Throws NullPointerException if both are null.
            stateValue = new Address$State(
                Objects.requireNonNull(state.zzb != null ? state.zzb : state.zza),
                postalCodeText
            );
        } else {
            stateValue = null;
        }
        
        // A found country component must carry zza, or Objects.requireNonNull throws
        // NullPointerException.
        return new Address(
            street != null ? street.zzb : null,
            houseNumber != null ? houseNumber.zza : null,
            city != null ? city.zza : null,
            postalCodeText,
            stateValue,
            country == null ? null : new Address$Country(
                Objects.requireNonNull(country.zza),
                country.zzb != null ? country.zzb : ""
            )
        );
    }
    
    @Override
    public final Object toDomain(final Object external) {
        return toDomain((zzdm) external);
    }
}
