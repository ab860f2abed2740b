// Stand-in for the Google Places SDK (see Places): the small list of places the client answers from
// (truck stops, fuel, a truck wash, repair, parking and food around Dallas and Des Moines; names,
// phones and addresses are made up), with text matching for autocomplete, place ids for details,
// and areas and types for nearby searches.
package com.google.android.libraries.places.api.net;

import android.net.Uri;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceList implements PlacesClient {
    /** id|name|types|lat|lng|street number|route|locality|postal code|state|state code|phone|rating. */
    private static final String[] DATA = {
        "ChIJ-dal-1|Trinity Truck Plaza|gas_station,parking|32.6805|-96.8224|4510|S Interstate 35 E|Dallas|75241|Texas|TX|(214) 555-0101|4.1",
        "ChIJ-dal-2|Lone Star Fuel Center|gas_station|32.7462|-96.7380|8200|E R L Thornton Fwy|Dallas|75228|Texas|TX|(214) 555-0102|3.8",
        "ChIJ-dal-3|Southpoint Truck Wash|car_wash|32.6702|-96.7512|2615|Simpson Stuart Rd|Dallas|75241|Texas|TX|(214) 555-0103|4.3",
        "ChIJ-dal-4|Big D Diesel and Tire|car_repair|32.8590|-96.8965|3021|Walnut Hill Ln|Dallas|75229|Texas|TX|(214) 555-0104|4.5",
        "ChIJ-dal-5|I-20 Truck Parking|parking|32.6631|-96.9080|5400|W Interstate 20|Grand Prairie|75052|Texas|TX||3.5",
        "ChIJ-dal-6|Grand Prairie Grill|restaurant|32.7455|-96.9980|1702|E Main St|Grand Prairie|75050|Texas|TX|(972) 555-0106|4.0",
        "ChIJ-dsm-1|Corner Fuel|gas_station|41.5900|-93.6200|1201|E Army Post Rd|Des Moines|50315|Iowa|IA|(515) 555-0171|3.9",
        "ChIJ-dsm-2|Hawkeye Truck Repair|car_repair|41.6310|-93.5740|2850|NE 46th Ave|Des Moines|50317|Iowa|IA|(515) 555-0172|4.4",
    };

    private static final List<String[]> ALL = new ArrayList<>();

    static {
        for (String line : DATA) ALL.add(line.split("\\|", -1));
    }

    private static <T> Task<T> fail(int code, String message) {
        return Tasks.forException(new ApiException(new Status(code, message)));
    }

    private static LatLng location(String[] p) { return new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4])); }

    private static double meters(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    private static String secondary(String[] p) { return p[5] + " " + p[6] + ", " + p[7] + ", " + p[10] + ", USA"; }

    /** Every typed word starts a word of the place's name or address. */
    private static boolean matches(String[] p, String query) {
        List<String> words = Arrays.asList((p[1] + " " + secondary(p) + " " + p[9]).toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+"));
        for (String typed : query.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            if (typed.isEmpty()) continue;
            if (words.stream().noneMatch(w -> w.startsWith(typed))) return false;
        }
        return true;
    }

    /** Nearest to the origin first (the bias of a request), at most five, as the service answers. */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<String[]> hits = new ArrayList<>();
        // The location bias and session token of the request are never read here, so only the
        // origin decides the order, and without an origin the hits keep the list's order; the
        // service lets the bias weigh which places come back.
        for (String[] p : ALL) if (matches(p, request.query) && (request.countries.isEmpty() || request.countries.contains("US"))) hits.add(p);
        if (request.origin != null) hits.sort(Comparator.comparingDouble(p -> meters(request.origin, location(p))));
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] p : hits.subList(0, Math.min(5, hits.size()))) predictions.add(new AutocompletePrediction() {
            @Override public String getPlaceId() { return p[0]; }
            @Override public Integer getDistanceMeters() { return request.origin == null ? null : (int) Math.round(meters(request.origin, location(p))); }
            // None of the three text methods applies its style argument, so the texts come back
            // without spans, where the SDK's prediction sets that style on the parts of the text
            // that match the query.
            @Override public SpannableString getFullText(CharacterStyle style) { return new SpannableString(p[1] + ", " + secondary(p)); }
            @Override public SpannableString getPrimaryText(CharacterStyle style) { return new SpannableString(p[1]); }
            @Override public SpannableString getSecondaryText(CharacterStyle style) { return new SpannableString(secondary(p)); }
        });
        return Tasks.forResult(new FindAutocompletePredictionsResponse() {
            @Override public List<AutocompletePrediction> getAutocompletePredictions() { return predictions; }
        });
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (String[] p : ALL) if (p[0].equals(request.placeId)) {
            Place place = place(p, request.fields);
            return Tasks.forResult(new FetchPlaceResponse() {
                @Override public Place getPlace() { return place; }
            });
        }
        return fail(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.placeId);
    }

    /** Places inside the circle with one of the types (any type when none is given), nearest first. */
    @Override
    public Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request) {
        CircularBounds area = (CircularBounds) request.locationRestriction;
        List<String[]> hits = new ArrayList<>();
        for (String[] p : ALL) {
            boolean typed = request.includedTypes.isEmpty() || Arrays.stream(p[2].split(",")).anyMatch(request.includedTypes::contains);
            if (typed && meters(area.center, location(p)) <= area.radius) hits.add(p);
        }
        // Hits here are always ranked by distance from the center, while the service ranks a
        // nearby search by popularity unless the request asks for distance.
        hits.sort(Comparator.comparingDouble(p -> meters(area.center, location(p))));
        List<Place> places = new ArrayList<>();
        for (String[] p : hits.subList(0, Math.min(request.maxResultCount, hits.size()))) places.add(place(p, request.fields));
        return Tasks.forResult(new SearchNearbyResponse() {
            @Override public List<Place> getPlaces() { return places; }
        });
    }

    private static AddressComponent component(String name, String shortName, String... types) {
        return new AddressComponent() {
            @Override public String getName() { return name; }
            @Override public String getShortName() { return shortName; }
            @Override public List<String> getTypes() { return Arrays.asList(types); }
        };
    }

    /** The place with the asked fields only; the others are null, as the service leaves them. */
    private static Place place(String[] p, List<Place.Field> fields) {
        List<AddressComponent> address = Arrays.asList(component(p[5], p[5], "street_number"), component(p[6], p[6], "route"),
                component(p[7], p[7], "locality", "political"), component(p[9], p[10], "administrative_area_level_1", "political"),
                component("United States", "US", "country", "political"), component(p[8], p[8], "postal_code"));
        return new Place() {
            private <T> T asked(Place.Field field, T value) { return fields.contains(field) ? value : null; }
            @Override public String getId() { return asked(Field.ID, p[0]); }
            @Override public String getDisplayName() { return asked(Field.DISPLAY_NAME, p[1]); }
            @Override public LatLng getLocation() { return asked(Field.LOCATION, location(p)); }
            @Override public List<String> getPlaceTypes() { return asked(Field.TYPES, Arrays.asList(p[2].split(","))); }
            @Override public Double getRating() { return asked(Field.RATING, Double.parseDouble(p[12])); }
            @Override public AddressComponents getAddressComponents() {
                return asked(Field.ADDRESS_COMPONENTS, new AddressComponents() {
                    @Override public List<AddressComponent> asList() { return address; }
                });
            }
            @Override public String getNationalPhoneNumber() { return asked(Field.NATIONAL_PHONE_NUMBER, p[11].isEmpty() ? null : p[11]); }
            @Override public Uri getWebsiteUri() { return asked(Field.WEBSITE_URI, Uri.parse("https://www.example.com/" + p[0].substring(5))); }
        };
    }
}
