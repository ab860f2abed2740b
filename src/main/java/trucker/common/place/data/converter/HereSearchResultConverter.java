/*
 * Turns a HERE search place into a SearchResult tagged with the HERE_SEARCH origin. It assembles a
 * display Place from the title, the address vicinity and an averaged web rating, adds the POI
 * header from the header converter, and adds a distance when the place reports a positive one.
 * Places with neither a title nor a vicinity are dropped by returning null.
 */
package trucker.common.place.data.converter;

import com.here.sdk.search.Place;
import com.here.sdk.search.WebRating;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import trucker.common.place.model.Poi;
import trucker.common.place.model.SearchResult;
import trucker.common.place.model.SearchResult.Origin;
import trucker.common.place.model.Vicinity;
import trucker.common.unit.model.Distance;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class HereSearchResultConverter implements DomainConverter {

    public final HerePoiHeaderConverter headerConverter;
    public final AddressConverter addressConverter;

    public HereSearchResultConverter(
        HerePoiHeaderConverter headerConverter,
        AddressConverter addressConverter
    ) {
        headerConverter.getClass();
        addressConverter.getClass();

        this.headerConverter = headerConverter;
        this.addressConverter = addressConverter;
    }

    public SearchResult toDomain(final Place externalPlace) {
        final String title = StringExtensionsKt.emptyToNull(
            externalPlace.getTitle()
        );

        final Vicinity vicinity = AddressConverter.toDomain(
            externalPlace.getAddress()
        ).asVicinity();

        // Both must be missing to drop the place; a title alone or a vicinity alone is enough to
        // continue.
        if (title == null && vicinity == null) {
            return null;
        }

        final Iterable<WebRating> webRatings = externalPlace.getDetails().ratings;
        final ArrayList<Double> ratings =
            new ArrayList<>(10);
        // The average from each web rating source is collected: two sources at 4.0 and 5.0 give a
        // rating of 4.5, and no sources give a null rating rather than zero.
        for (final WebRating rating : webRatings) {
            ratings.add(Double.valueOf(rating.average));
        }

        final trucker.common.place.model.Place place = new trucker.common.place.model.Place(
            title,
            vicinity,
            ratings.isEmpty() ? null : Double.valueOf(CollectionsKt.averageOfDouble(ratings))
        );

        // The header converter throws NullPointerException when the place has no id, so such a
        // place fails here even if it has a title.
        final Poi.Header header = headerConverter.toDomain(externalPlace);

        final Distance distance;
        final Number metres = externalPlace.getDistanceInMeters();
        // Only a value whose intValue is above zero yields a Distance; a null, zero or negative
        // value leaves the distance null.
        if (metres != null && metres.intValue() > 0) {
            distance = new Distance(metres.intValue());
        } else {
            distance = null;
        }

        return new SearchResult(
            SearchResult.Origin.HERE_SEARCH,
            place,
            header,
            null,
            null,
            distance
        );
    }

    @Override
    public final Object toDomain(final Object external) {
        return toDomain((Place) external);
    }
}
