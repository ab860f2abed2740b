// Stand-in for the HERE SDK: the small list of places the search engines answer from (truck
// stops, fuel, repair, truck washes, parking, rest areas, weigh stations and food in and around
// Dallas, Chicago, Atlanta, the Inland Empire and Denver; names, phones and addresses are made
// up), and the matching of text, categories and areas against it.
package com.here.sdk.search;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCorridor;
import com.here.sdk.core.GeoMath;
import com.here.sdk.transport.TruckFuelType;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

final class Places {
    /** id|title|kind|lat|lon|house number|street|city|postal code|state|state code|phone|rating|opening hours. */
    private static final String[] DATA = {
        "here:pds:place:dal-1|Trinity Truck Plaza|T|32.6805|-96.8224|4510|S Interstate 35 E|Dallas|75241|Texas|TX|+1 214 555 0101|4.1|0-24",
        "here:pds:place:dal-2|Lone Star Fuel Center|F|32.7462|-96.7380|8200|E R L Thornton Fwy|Dallas|75228|Texas|TX|+1 214 555 0102|3.8|5-23",
        "here:pds:place:dal-3|Southpoint Truck Wash|W|32.6702|-96.7512|2615|Simpson Stuart Rd|Dallas|75241|Texas|TX|+1 214 555 0103|4.3|6-20",
        "here:pds:place:dal-4|Big D Diesel and Tire|M|32.8590|-96.8965|3021|Walnut Hill Ln|Dallas|75229|Texas|TX|+1 214 555 0104|4.5|7-19",
        "here:pds:place:dal-5|I-20 Truck Parking|P|32.6631|-96.9080|5400|W Interstate 20|Grand Prairie|75052|Texas|TX|+1 972 555 0105|3.5|0-24",
        "here:pds:place:dal-6|Grand Prairie Grill|E|32.7455|-96.9980|1702|E Main St|Grand Prairie|75050|Texas|TX|+1 972 555 0106|4.0|6-22",
        "here:pds:place:chi-1|Lakeside Travel Center|T|41.5810|-87.5590|2801|Bernice Rd|Lansing|60438|Illinois|IL|+1 708 555 0111|3.9|0-24",
        "here:pds:place:chi-2|Windy City Fuel|F|41.7960|-87.7410|5100|S Pulaski Rd|Chicago|60632|Illinois|IL|+1 773 555 0112|3.6|0-24",
        "here:pds:place:chi-3|Midway Truck Repair|M|41.7850|-87.7270|4601|W 55th St|Chicago|60632|Illinois|IL|+1 773 555 0113|4.4|7-18",
        "here:pds:place:chi-4|Calumet Truck Wash|W|41.6610|-87.5610|13300|S Torrence Ave|Chicago|60633|Illinois|IL|+1 773 555 0114|4.0|6-21",
        "here:pds:place:chi-5|Minooka Rest Area|R|41.4450|-88.2660|||Minooka|60447|Illinois|IL||3.7|0-24",
        "here:pds:place:chi-6|Joliet Truck Parking|P|41.4980|-88.1180|1900|Laraway Rd|Joliet|60433|Illinois|IL|+1 815 555 0116|3.4|0-24",
        "here:pds:place:atl-1|Peach State Truck Stop|T|33.6090|-84.3890|4955|Jonesboro Rd|Forest Park|30297|Georgia|GA|+1 404 555 0121|4.0|0-24",
        "here:pds:place:atl-2|Southside Fuel Stop|F|33.7030|-84.4060|1480|Metropolitan Pkwy SW|Atlanta|30310|Georgia|GA|+1 404 555 0122|3.7|5-24",
        "here:pds:place:atl-3|Fulton Truck Service|M|33.7900|-84.4920|3310|Donald Lee Hollowell Pkwy|Atlanta|30331|Georgia|GA|+1 404 555 0123|4.2|7-19",
        "here:pds:place:atl-4|Atlanta Truck Wash|W|33.6505|-84.4360|3700|Southside Industrial Pkwy|Atlanta|30354|Georgia|GA|+1 404 555 0124|4.1|6-22",
        "here:pds:place:atl-5|Forsyth Weigh Station|S|33.0050|-83.9380|||Forsyth|31029|Georgia|GA||3.2|0-24",
        "here:pds:place:atl-6|Lavonia Rest Area|R|34.4560|-83.1170|||Lavonia|30553|Georgia|GA||4.3|0-24",
        "here:pds:place:ie-1|Inland Empire Truck Plaza|T|34.0630|-117.5410|4325|E Guasti Rd|Ontario|91761|California|CA|+1 909 555 0131|3.9|0-24",
        "here:pds:place:ie-2|Ontario Fuel Depot|F|34.0660|-117.6010|1250|S Grove Ave|Ontario|91761|California|CA|+1 909 555 0132|3.5|0-24",
        "here:pds:place:ie-3|Fontana Truck Repair|M|34.0920|-117.4350|14250|Valley Blvd|Fontana|92335|California|CA|+1 909 555 0133|4.6|6-18",
        "here:pds:place:ie-4|Mira Loma Truck Wash|W|34.0030|-117.5160|11800|Etiwanda Ave|Jurupa Valley|91752|California|CA|+1 951 555 0134|4.2|6-20",
        "here:pds:place:ie-5|Castaic Weigh Station|S|34.4880|-118.6150|||Castaic|91384|California|CA||3.0|0-24",
        "here:pds:place:ie-6|Barstow Rest Area|R|34.8700|-117.0500|||Barstow|92311|California|CA||3.9|0-24",
        "here:pds:place:den-1|Mile High Travel Center|T|39.8010|-104.9320|5600|N Washington St|Denver|80216|Colorado|CO|+1 303 555 0141|4.0|0-24",
        "here:pds:place:den-2|Front Range Fuel|F|39.7830|-104.9560|4800|N Brighton Blvd|Denver|80216|Colorado|CO|+1 303 555 0142|3.8|5-23",
        "here:pds:place:den-3|Denver Diesel Service|M|39.7700|-104.9810|3900|Wynkoop St|Denver|80216|Colorado|CO|+1 303 555 0143|4.4|7-18",
        "here:pds:place:den-4|Aurora Truck Parking|P|39.7640|-104.7810|16900|E 40th Ave|Aurora|80011|Colorado|CO|+1 303 555 0144|3.3|0-24",
        "here:pds:place:den-5|Watkins Weigh Station|S|39.7340|-104.6050|||Watkins|80137|Colorado|CO||3.1|0-24",
        "here:pds:place:den-6|Colfax Diner|E|39.7400|-104.9790|1500|E Colfax Ave|Denver|80218|Colorado|CO|+1 303 555 0146|4.2|6-23",
    };

    static final class Entry {
        String id, title, kind, phone, zone;
        final Set<String> words = new HashSet<>();
        GeoCoordinates position;
        String[] address;
        double rating;
        int opens, closes;
        final List<PlaceCategory> categories = new ArrayList<>();
    }

    static final List<Entry> ALL = new ArrayList<>();

    static {
        for (String line : DATA) {
            String[] f = line.split("\\|", -1);
            Entry e = new Entry();
            e.id = f[0];
            e.title = f[1];
            e.kind = f[2];
            e.position = new GeoCoordinates(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            e.address = new String[]{f[5], f[6], f[7], f[8], f[9], f[10]};
            e.phone = f[11];
            e.rating = Double.parseDouble(f[12]);
            String[] hours = f[13].split("-");
            e.opens = Integer.parseInt(hours[0]);
            e.closes = Integer.parseInt(hours[1]);
            e.zone = f[10].equals("GA") ? "America/New_York" : f[10].equals("CA") ? "America/Los_Angeles" : f[10].equals("CO") ? "America/Denver" : "America/Chicago";
            switch (e.kind) {
                case "T": e.categories.add(new PlaceCategory("700-7900-0131", "truck stop")); // fall through: truck stops sell fuel
                case "F": e.categories.add(new PlaceCategory("700-7600-0116", "fuel station gas diesel")); break;
                case "W": e.categories.add(new PlaceCategory("700-7900-0323", "truck wash")); break;
                case "M": e.categories.add(new PlaceCategory("700-7850-0126", "truck repair service maintenance")); break;
                case "P": e.categories.add(new PlaceCategory("800-8500-0000", "truck parking")); break;
                case "R": e.categories.add(new PlaceCategory("400-4300-0000", "rest area")); break;
                case "S": e.categories.add(new PlaceCategory("400-4200-0048", "weigh station scale")); break;
                default: e.categories.add(new PlaceCategory("100-1000-0000", "restaurant food"));
            }
            StringBuilder text = new StringBuilder(e.title).append(' ').append(String.join(" ", e.address));
            for (PlaceCategory c : e.categories) text.append(' ').append(c.name);
            for (String word : words(text.toString())) if (!word.isEmpty()) e.words.add(word);
            ALL.add(e);
        }
    }

    private Places() {}

    static GeoCoordinates center(GeoBox box) {
        return new GeoCoordinates((box.southWestCorner.latitude + box.northEastCorner.latitude) / 2,
                (box.southWestCorner.longitude + box.northEastCorner.longitude) / 2);
    }

    static boolean inArea(GeoCoordinates p, GeoCircle circle, GeoBox box, GeoCorridor corridor) {
        if (circle != null && GeoMath.distance(circle.center, p) > circle.radiusInMeters) return false;
        if (box != null && !box.contains(p)) return false;
        return corridor == null || (!corridor.polyline.isEmpty()
                && GeoMath.match(corridor.polyline, GeoMath.cumulative(corridor.polyline), p)[1] <= corridor.halfWidthInMeters);
    }

    private static String[] words(String text) { return text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+"); }

    /** Every word of the text is a word of the place's name, address or category names, or its
     * plural ("stations" finds "station"); with typing, the last word may be the start of one. */
    static boolean matchesText(Entry e, String text, boolean typing) {
        String[] query = words(text);
        for (int i = 0; i < query.length; i++) {
            String word = query[i];
            if (word.isEmpty() || e.words.contains(word) || e.words.contains(word.replaceAll("e?s$", ""))
                    || e.words.contains(word.replaceAll("s$", ""))) continue;
            boolean prefix = false;
            if (typing && i == query.length - 1) for (String w : e.words) prefix |= w.startsWith(word);
            if (!prefix) return false;
        }
        return true;
    }

    static boolean matchesCategories(Entry e, List<PlaceCategory> include, List<PlaceCategory> exclude) {
        boolean in = false;
        for (PlaceCategory c : e.categories) {
            if (exclude != null) for (PlaceCategory x : exclude) if (c.within(x)) return false;
            if (include != null) for (PlaceCategory q : include) if (c.within(q)) in = true;
        }
        return in;
    }

    /** Matching places in the area, nearest to the center first, at most maxItems (default 20). */
    static List<Place> find(Predicate<Entry> match, GeoCoordinates center, GeoCircle circle, GeoBox box, GeoCorridor corridor, SearchOptions options) {
        List<Entry> hits = new ArrayList<>();
        for (Entry e : ALL) if (match.test(e) && inArea(e.position, circle, box, corridor)) hits.add(e);
        if (center != null) hits.sort(Comparator.comparingDouble(e -> GeoMath.distance(center, e.position)));
        int max = options == null || options.maxItems == null ? 20 : Math.max(0, options.maxItems);
        List<Place> places = new ArrayList<>();
        for (Entry e : hits.subList(0, Math.min(max, hits.size()))) places.add(place(e, center));
        return places;
    }

    static Place byId(String id) {
        for (Entry e : ALL) if (e.id.equals(id)) return place(e, null);
        return null;
    }

    /** The place at a point (within 2 km), else the town of the nearest place (within 60 km). */
    static Place reverse(GeoCoordinates p) {
        Entry nearest = null;
        for (Entry e : ALL) if (nearest == null || GeoMath.distance(p, e.position) < GeoMath.distance(p, nearest.position)) nearest = e;
        double d = GeoMath.distance(p, nearest.position);
        if (d <= 2000) return place(nearest, p);
        if (d > 60000) return null;
        Address a = address(nearest);
        a.houseNumOrName = "";
        a.street = "";
        a.addressText = a.city + ", " + a.stateCode + ", " + a.country;
        return new Place(String.format(Locale.US, "here:geo:%.5f,%.5f", p.latitude, p.longitude), a.city + ", " + a.stateCode,
                new GeoCoordinates(p.latitude, p.longitude), a, new Details(), 0);
    }

    private static Address address(Entry e) {
        Address a = new Address();
        a.houseNumOrName = e.address[0];
        a.street = e.address[1];
        a.city = e.address[2];
        a.postalCode = e.address[3];
        a.state = e.address[4];
        a.stateCode = e.address[5];
        // The country is fixed to the United States for every place, since the stub's list holds
        // only US places.
        a.country = "United States";
        a.countryCode = "USA";
        a.addressText = (a.street.isEmpty() ? "" : (a.houseNumOrName + " " + a.street + ", ").trim() + " ") + a.city + ", " + a.stateCode + " " + a.postalCode + ", " + a.country;
        return a;
    }

    private static Place place(Entry e, GeoCoordinates from) {
        Details d = new Details();
        d.categories.addAll(e.categories);
        WebRating rating = new WebRating();
        rating.average = e.rating;
        // Every rating has a count of 1 in this stub; in the HERE SDK the count is the number of
        // ratings behind the average.
        rating.count = 1;
        d.ratings.add(rating);
        if (!e.phone.isEmpty()) {
            Details.Contact contact = new Details.Contact();
            contact.mobilePhones.add(new Details.Contact.Phone(e.phone));
            contact.websites.add(new Details.Contact.Address("www.example.com/" + e.id.substring(e.id.lastIndexOf(':') + 1)));
            d.contacts.add(contact);
        }
        Details.OpeningHours hours = new Details.OpeningHours();
        boolean allDay = e.opens == 0 && e.closes == 24;
        // Each place gets one line of hours for all seven days, built from a single open and close
        // hour; the HERE SDK gives the hours each place posts, which can differ by day.
        hours.text.add(allDay ? "Mon-Sun: 00:00 - 24:00" : String.format(Locale.US, "Mon-Sun: %02d:00 - %02d:00", e.opens, e.closes));
        // Whether the place is open comes from the current hour in a zone chosen by state code
        // alone, against the same hours every day.
        int hour = Calendar.getInstance(TimeZone.getTimeZone(e.zone)).get(Calendar.HOUR_OF_DAY);
        hours.isOpen = allDay || (hour >= e.opens && hour < e.closes);
        d.openingHours.add(hours);
        if (e.kind.equals("T") || e.kind.equals("F")) {
            d.fuelStation = new Details.FuelStation();
            // Diesel is the only truck fuel listed for every truck stop and fuel station, a fixed
            // value rather than the fuels the station sells, as in the HERE SDK.
            d.fuelStation.truckFuels.add(new Details.TruckFuel(TruckFuelType.DIESEL));
            d.payment = new Details.PaymentDetails();
            // Every truck stop and fuel station gets the same three payment methods, fixed rather
            // than taken from the place.
            d.payment.acceptedMethods.add("cash");
            d.payment.acceptedMethods.add("credit card");
            d.payment.acceptedMethods.add("fleet card");
        }
        if (e.kind.equals("T") || e.kind.equals("P") || e.kind.equals("R")) {
            Details.TruckAmenities t = new Details.TruckAmenities();
            t.hasParking = true;
            t.hasChemicalToiletDisposal = e.kind.equals("R");
            if (e.kind.equals("T")) {
                // Every truck stop gets the same amenities and eight showers, fixed values rather
                // than the place's own, as in the HERE SDK.
                t.hasTruckStop = t.hasShower = t.hasWifi = t.hasTruckScales = t.hasIdleReductionSystem = t.hasPowerSupply = t.hasTruckService = true;
                t.showerCount = 8;
            }
            t.hasSecureParking = e.kind.equals("P");
            d.truckAmenities = t;
        }
        Integer distance = from == null ? null : (int) Math.round(GeoMath.distance(from, e.position));
        return new Place(e.id, e.title, e.position, address(e), d, distance);
    }
}
