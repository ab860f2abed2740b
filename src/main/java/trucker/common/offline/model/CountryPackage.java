/*
 * Groups a country with its root map package and its segment packages for the offline maps list.
 * The size comes from the root alone, while getDetails splits the segments into installed ones and
 * all of them. equals and hashCode cover all three fields.
 */
package trucker.common.offline.model;

import java.util.ArrayList;
import java.util.List;
import trucker.common.unit.model.MediaSize;

public final class CountryPackage {
    public final Country country;
    public final MapPackage root;
    public final List<MapPackage> segments;

    public CountryPackage(Country country, MapPackage mapPackage, List<MapPackage> segments) {
        this.country = country;
        this.root = mapPackage;
        this.segments = segments;
    }

    /** The root package; deleting it removes the whole country. */
    public MapPackage getFile() {
        return root;
    }

    public MediaSize getSize() {
        return root.getSize();
    }

    /** The segments, all and installed ones; null for a country without segments. */
    public Details getDetails() {
        if (segments.isEmpty()) return null;
        List<MapPackage> downloaded = new ArrayList<>();
        // Only INSTALLED segments count as downloaded; PENDING ones are left out.
        for (MapPackage p : segments) if (p.getOffline() == Offline.INSTALLED) downloaded.add(p);
        // all is the segments list itself, not a copy, so later changes to segments show through
        // Details.
        return new Details(downloaded, segments);
    }

    public static final class Details {
        public final List<MapPackage> downloaded;
        public final List<MapPackage> all;

        Details(List<MapPackage> downloaded, List<MapPackage> all) {
            this.downloaded = downloaded;
            this.all = all;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CountryPackage) {
                CountryPackage countryPackage = (CountryPackage) obj;
                // country is an enum, so == compares by identity; the segment lists compare
                // element by element, in order.
                return this.country == countryPackage.country && this.root.equals(countryPackage.root) && this.segments.equals(countryPackage.segments);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Works out to (country*31 + root)*31 + segments; with hashes 1, 2 and 3 that is (31 +
        // 2)*31 + 3 = 1026.
        return this.segments.hashCode() + ((this.root.hashCode() + (this.country.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CountryPackage(country=" + this.country + ", root=" + this.root + ", segments=" + this.segments + ")";
    }
}
