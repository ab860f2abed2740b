package trucker.common.place.data.converter;

import java.util.Locale;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import trucker.common.place.data.db.LocalPoiEntity;
import trucker.common.place.model.Address;
import trucker.library.architecture.data.DomainConverter;

public final class LocalPoiAddressConverter implements DomainConverter {
  /**
   * Private instance of the empty nested Companion class, created once when the class loads; it
   * holds no data.
   */
  private static final LocalPoiAddressConverter.Companion Companion =
      new LocalPoiAddressConverter.Companion();
  public static final Pair<Address.State, Address.Country> UNKNOWN =
      new Pair<Address.State, Address.Country>(null, null);
  // Canadian province and US state codes mapped to their state and country.
  public static final Map<String, Pair<Address.State, Address.Country>> STATES =
      MapsKt.mapOf(
      new Pair<String, Pair<Address.State, Address.Country>>("AB",
      new Pair<Address.State, Address.Country>(
      new Address.State("Alberta", "AB"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("BC",
      new Pair<Address.State, Address.Country>(
      new Address.State("British\u00a0Columbia", "BC"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MB",
      new Pair<Address.State, Address.Country>(
      new Address.State("Manitoba", "MB"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NB",
      new Pair<Address.State, Address.Country>(
      new Address.State("New\u00a0Brunswick", "NB"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NL",
      new Pair<Address.State, Address.Country>(
      new Address.State("Newfoundland and Labrador", "NL"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NS",
      new Pair<Address.State, Address.Country>(
      new Address.State("Nova\u00a0Scotia", "NS"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Northwest\u00a0Territories", "NT"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NU",
      new Pair<Address.State, Address.Country>(
      new Address.State("Nunavut", "NU"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("ON",
      new Pair<Address.State, Address.Country>(
      new Address.State("Ontario", "ON"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("PE",
      new Pair<Address.State, Address.Country>(
      new Address.State("Prince Edward Island", "PE"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("QC",
      new Pair<Address.State, Address.Country>(
      new Address.State("Quebec", "QC"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("SK",
      new Pair<Address.State, Address.Country>(
      new Address.State("Saskatchewan", "SK"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("YT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Yukon", "YT"),
      new Address.Country("Canada", "CAN"))),
      new Pair<String, Pair<Address.State, Address.Country>>("AK",
      new Pair<Address.State, Address.Country>(
      new Address.State("Alaska", "AK"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("AL",
      new Pair<Address.State, Address.Country>(
      new Address.State("Alabama", "AL"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("AR",
      new Pair<Address.State, Address.Country>(
      new Address.State("Arkansas", "AR"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("AZ",
      new Pair<Address.State, Address.Country>(
      new Address.State("Arizona", "AZ"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("CA",
      new Pair<Address.State, Address.Country>(
      new Address.State("California", "CA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("CO",
      new Pair<Address.State, Address.Country>(
      new Address.State("Colorado", "CO"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("CT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Connecticut", "CT"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("DC",
      new Pair<Address.State, Address.Country>(
      new Address.State("District of Columbia", "DC"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("DE",
      new Pair<Address.State, Address.Country>(
      new Address.State("Delaware", "DE"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("FL",
      new Pair<Address.State, Address.Country>(
      new Address.State("Florida", "FL"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("GA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Georgia", "GA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("HI",
      new Pair<Address.State, Address.Country>(
      new Address.State("Hawaii", "HI"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("IA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Iowa", "IA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("ID",
      new Pair<Address.State, Address.Country>(
      new Address.State("Idaho", "ID"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("IL",
      new Pair<Address.State, Address.Country>(
      new Address.State("Illinois", "IL"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("IN",
      new Pair<Address.State, Address.Country>(
      new Address.State("Indiana", "IN"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("KS",
      new Pair<Address.State, Address.Country>(
      new Address.State("Kansas", "KS"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("KY",
      new Pair<Address.State, Address.Country>(
      new Address.State("Kentucky", "KY"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("LA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Louisiana", "LA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Massachusetts", "MA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MD",
      new Pair<Address.State, Address.Country>(
      new Address.State("Maryland", "MD"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("ME",
      new Pair<Address.State, Address.Country>(
      new Address.State("Maine", "ME"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MH",
      new Pair<Address.State, Address.Country>(
      new Address.State("Marshall Islands", "MH"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MI",
      new Pair<Address.State, Address.Country>(
      new Address.State("Michigan", "MI"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MN",
      new Pair<Address.State, Address.Country>(
      new Address.State("Minnesota", "MN"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MO",
      new Pair<Address.State, Address.Country>(
      new Address.State("Missouri", "MO"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MS",
      new Pair<Address.State, Address.Country>(
      new Address.State("Mississippi", "MS"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("MT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Montana", "MT"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NC",
      new Pair<Address.State, Address.Country>(
      new Address.State("North Carolina", "NC"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("ND",
      new Pair<Address.State, Address.Country>(
      new Address.State("North Dakota", "ND"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NE",
      new Pair<Address.State, Address.Country>(
      new Address.State("Nebraska", "NE"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NH",
      new Pair<Address.State, Address.Country>(
      new Address.State("New Hampshire", "NH"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NJ",
      new Pair<Address.State, Address.Country>(
      new Address.State("New Jersey", "NJ"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NM",
      new Pair<Address.State, Address.Country>(
      new Address.State("New Mexico", "NM"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NV",
      new Pair<Address.State, Address.Country>(
      new Address.State("Nevada", "NV"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("NY",
      new Pair<Address.State, Address.Country>(
      new Address.State("New York", "NY"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("OH",
      new Pair<Address.State, Address.Country>(
      new Address.State("Ohio", "OH"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("OK",
      new Pair<Address.State, Address.Country>(
      new Address.State("Oklahoma", "OK"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("OR",
      new Pair<Address.State, Address.Country>(
      new Address.State("Oregon", "OR"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("PA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Pennsylvania", "PA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("RI",
      new Pair<Address.State, Address.Country>(
      new Address.State("Rhode Island", "RI"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("SC",
      new Pair<Address.State, Address.Country>(
      new Address.State("South Carolina", "SC"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("SD",
      new Pair<Address.State, Address.Country>(
      new Address.State("South Dakota", "SD"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("TN",
      new Pair<Address.State, Address.Country>(
      new Address.State("Tennessee", "TN"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("TX",
      new Pair<Address.State, Address.Country>(
      new Address.State("Texas", "TX"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("UT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Utah", "UT"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("VA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Virginia", "VA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("VT",
      new Pair<Address.State, Address.Country>(
      new Address.State("Vermont", "VT"),
      new Address.Country("United States", "USA"))),
      new Pair<String,
      Pair<Address.State, Address.Country>>("WA",
      new Pair<Address.State, Address.Country>(
      new Address.State("Washington", "WA"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("WI",
      new Pair<Address.State, Address.Country>(
      new Address.State("Wisconsin", "WI"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("WV",
      new Pair<Address.State, Address.Country>(
      new Address.State("West Virginia", "WV"),
      new Address.Country("United States", "USA"))),
      new Pair<String, Pair<Address.State, Address.Country>>("WY",
      new Pair<Address.State, Address.Country>(
      new Address.State("Wyoming", "WY"),
      new Address.Country("United States", "USA"))));

  /**
   * Builds the Address for one entity. Worked example: state "on" is upper-cased to ON, found in
   * STATES, and the result carries the Ontario state and the Canada country. State "Ontario" or a
   * null state finds nothing and gets UNKNOWN, so both are null. The lookup is an exact key match
   * after upper-casing only, so surrounding spaces, as in " TX", also miss.
   */
  public static Address toDomain(LocalPoiEntity poi) {
    // Null check on the argument: a null entity throws NullPointerException here, before any field
    // is read.
    poi.getClass();
    Pair<Address.State, Address.Country> pair;
    // The state field may be null; in that case string stays null and is then looked up as a null
    // key.
    String str = poi.state;
    String string = null;
    if (str != null) {
      Locale locale = Locale.ROOT;
      string = str.toUpperCase(locale);
      // Null assertion on the upper-cased result; toUpperCase never returns null, so this does not
      // throw.
      string.getClass();
    }
    // STATES is built by Kotlin mapOf over pairs, which produces a hash-based map whose get
    // accepts a null key and returns null. A null state therefore reaches the UNKNOWN branch below
    // like any unknown code, instead of throwing.
    Pair<Address.State, Address.Country> aPair = (Pair) LocalPoiAddressConverter.STATES.get(string);
    // A miss maps to UNKNOWN instead of leaving pair null, which keeps the getFirst and getSecond
    // calls below free of null checks.
    if (aPair == null) {
      pair = LocalPoiAddressConverter.UNKNOWN;
    } else {
      pair = aPair;
    }
    // The second constructor argument is always null here. Street, city and postal code are copied
    // from the entity as they are, with no trimming or validation. State and country both come
    // from the same pair, so the country always matches the table entry for that state.
    return new Address(poi.street, null, poi.city, poi.postalCode, pair.getFirst(),
        pair.getSecond());
  }

  /**
   * DomainConverter entry point: the cast throws ClassCastException for any other type. A null
   * argument passes the cast and then fails at the static method's null check.
   */
  @Override
  public final Object toDomain(Object o) {
    return toDomain((LocalPoiEntity) o);
  }

    /**
     * Empty nested class with no members; its only instance is the private Companion field above.
     */
    public static final class Companion {
    }
}
