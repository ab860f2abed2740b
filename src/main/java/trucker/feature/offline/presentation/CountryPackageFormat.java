package trucker.feature.offline.presentation;

import trucker.common.offline.model.CountryPackage;

import trucker.common.offline.presentation.OfflineFormat;
import trucker.common.unit.presentation.MediaSizeFormat;

/**
 * Pairs the offline formatter with the media-size formatter; both are injected and never replaced.
 */
public final class CountryPackageFormat {

    public final OfflineFormat offlineFormat;

    public final MediaSizeFormat sizeFormat;

    public CountryPackageFormat(OfflineFormat offlineFormat, MediaSizeFormat sizeFormat) {
        this.offlineFormat = offlineFormat;
        this.sizeFormat = sizeFormat;
    }

    /** The title of a country's detail screen: the country's name, or nothing while none is selected. */
    public String format(CountryPackage countryPackage) {
        return countryPackage == null ? "" : countryPackage.country.title;
    }

}
