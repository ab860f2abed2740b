/*
 * Either registers two report repositories in a Koin module or reads the whole waypoints table
 * from a SQLite connection, depending on the runtime type of the single argument passed to invoke.
 * In the registration path, each repository implementation becomes a singleton that can be
 * resolved by its own type and by its domain interface. In the read path, one statement is
 * prepared, the column indexes are resolved by name once, and each row is mapped into a Waypoint
 * with nested coordinate, address, state, country and entrance objects before the statement is
 * closed. The two private loaders have identical bodies, so both build the same list from the same
 * connection.
 */
package trucker.common.room.di

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import trucker.common.report.data.RouteReportRepositoryImpl
import trucker.common.report.data.RoutingQualityIssueRepositoryImpl
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.domain.RoutingQualityIssueRepository
import trucker.common.room.data.entity.Waypoint
import trucker.common.room.data.entity.WaypointAddress
import trucker.common.room.data.entity.WaypointCoordinate
import trucker.common.room.data.entity.WaypointType
import trucker.common.room.model.Country
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.State

/**
 * Implementing Function1 over Any? lets one object act both as a Koin module definition block and
 * as a connection-reading block; callers get Unit back from the first and a List<Waypoint> back
 * from the second.
 */
class RoomModuleKtExternalSyntheticLambda0 : Function1<Any?, Any?> {

    // A Koin Module is registered; anything else is read as a connection to the waypoints table.
    override fun invoke(p1: Any?): Any? =
        if (p1 is Module) registerReportRepositories(p1) else loadWaypoints(p1)

    // Registers the report repositories as singletons, each also bound to its interface.
    private fun registerReportRepositories(p1: Any?): Any {
        // invoke only routes Module instances here, so this cast succeeds on that path.
        val module = p1 as Module
        module.apply {
            // singleOf with a constructor reference lets Koin supply the constructor's parameters
            // from the graph, and bind adds the interface as a second lookup key for the same
            // single instance.
            singleOf(::RouteReportRepositoryImpl).bind(RouteReportRepository::class)
            singleOf(::RoutingQualityIssueRepositoryImpl).bind(RoutingQualityIssueRepository::class)
        }
        // Unit is returned so this branch still fits the Any? result of invoke.
        return Unit
    }

    // Reads every row of the waypoints table.
    private fun loadWaypoints(p: Any?): List<Waypoint> {
        // Any argument that is not a Module lands here, so a null or a non-connection value fails
        // with an exception before any SQL is prepared.
        val connection = p as SQLiteConnection
        // SELECT * leaves column order up to the table definition, which is why each column is
        // later found by name rather than by position.
        val stmt = connection.prepare(sql = " SELECT * FROM waypoints")
        // The try/finally closes the statement on every exit, including exceptions thrown midway
        // through a row such as a failed enum lookup.
        try
        {
            // Indexes are looked up once before the loop. getColumnIndexOrThrow fails immediately
            // if a column is missing, so a schema without, for example, "entrance_latitude" fails
            // before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt = stmt, name = "id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(stmt = stmt, name = "type")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(stmt = stmt, name = "title")
            val _columnIndexOfVicinity: Int = getColumnIndexOrThrow(stmt = stmt, name = "vicinity")
            val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(stmt = stmt, name = "origin")
            val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "latitude")
            val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "longitude")
            val _columnIndexOfStreet: Int = getColumnIndexOrThrow(stmt = stmt, name = "street")
            val _columnIndexOfHouseNumber: Int = getColumnIndexOrThrow(stmt = stmt, name = "houseNumber")
            val _columnIndexOfCity: Int = getColumnIndexOrThrow(stmt = stmt, name = "city")
            val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "postalCode")
            val _columnIndexOfState: Int = getColumnIndexOrThrow(stmt = stmt, name = "statename")
            val _columnIndexOfAddressStateCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "statecode")
            val _columnIndexOfCountry: Int = getColumnIndexOrThrow(stmt = stmt, name = "countryname")
            val _columnIndexOfAddressCountryCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "countrycode")
            val _columnIndexOfEntranceLatitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "entrance_latitude")
            val _columnIndexOfEntranceLongitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "entrance_longitude")
            // One element is added per row in cursor order, so an empty table yields an empty list
            // rather than null.
            val result = mutableListOf<Waypoint>()
            // step advances to the next row and returns false once the rows are exhausted, which
            // ends the loop.
            while (stmt.step())
            {
                val _item: Waypoint
                // The NULL check comes before getLong, so a missing id stays null in the Waypoint
                // instead of being read as a number.
                val _tmpId: Long?
                if (stmt.isNull(index = _columnIndexOfId))
                {
                    _tmpId = null
                }
                else
                {
                    _tmpId = stmt.getLong(index = _columnIndexOfId)
                }
                val _tmpType: WaypointType
                // The stored text must exactly match a WaypointType constant name, since valueOf
                // is case-sensitive. Unknown text throws IllegalArgumentException, which aborts
                // the whole load.
                _tmpType = WaypointType.valueOf(stmt.getText(index = _columnIndexOfType))
                val _tmpTitle: String?
                if (stmt.isNull(index = _columnIndexOfTitle))
                {
                    _tmpTitle = null
                }
                else
                {
                    _tmpTitle = stmt.getText(index = _columnIndexOfTitle)
                }
                val _tmp: String?
                if (stmt.isNull(index = _columnIndexOfVicinity))
                {
                    _tmp = null
                }
                else
                {
                    _tmp = stmt.getText(index = _columnIndexOfVicinity)
                }
                // Vicinity is stored as one string with "; " between entries. "A; B" becomes ["A",
                // "B"], and "" becomes an empty list rather than the single-element [""] that
                // split would give. SQL NULL becomes null.
                val __tmp: String? = _tmp
                val _tmpVicinity: List<String>?
                if (__tmp != null)
                {
                    if (__tmp.length == 0)
                    {
                        _tmpVicinity = emptyList()
                    }
                    else
                    {
                        _tmpVicinity = __tmp.split("; ")
                    }
                }
                else
                {
                    _tmpVicinity = null
                }
                val _tmpOrigin: RoomWaypointOrigin
                // Origin follows the same exact-name rule as type, so unrecognised text stops the
                // whole read.
                _tmpOrigin = RoomWaypointOrigin.valueOf(stmt.getText(index = _columnIndexOfOrigin))
                val _tmpLatitude: Double
                // Latitude and longitude are read without NULL checks because WaypointCoordinate
                // takes non-null Doubles here.
                _tmpLatitude = stmt.getDouble(index = _columnIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = stmt.getDouble(index = _columnIndexOfLongitude)
                val _tmpCoordinate = WaypointCoordinate(_tmpLatitude, _tmpLongitude)
                // The address is null only when all eight address columns are NULL. If even one
                // column, such as city, has a value, an address is built and the other fields stay
                // null.
                val _tmpAddress: WaypointAddress?
                if (stmt.isNull(index = _columnIndexOfStreet) && stmt.isNull(index = _columnIndexOfHouseNumber) && stmt.isNull(index = _columnIndexOfCity) && stmt.isNull(index = _columnIndexOfPostalCode) && stmt.isNull(index = _columnIndexOfState) && stmt.isNull(index = _columnIndexOfAddressStateCode) && stmt.isNull(index = _columnIndexOfCountry) && stmt.isNull(index = _columnIndexOfAddressCountryCode))
                {
                    _tmpAddress = null
                }
                else
                {
                    val _tmpStreet: String?
                    if (stmt.isNull(index = _columnIndexOfStreet))
                    {
                        _tmpStreet = null
                    }
                    else
                    {
                        _tmpStreet = stmt.getText(index = _columnIndexOfStreet)
                    }
                    val _tmpHouseNumber: String?
                    if (stmt.isNull(index = _columnIndexOfHouseNumber))
                    {
                        _tmpHouseNumber = null
                    }
                    else
                    {
                        _tmpHouseNumber = stmt.getText(index = _columnIndexOfHouseNumber)
                    }
                    val _tmpCity: String?
                    if (stmt.isNull(index = _columnIndexOfCity))
                    {
                        _tmpCity = null
                    }
                    else
                    {
                        _tmpCity = stmt.getText(index = _columnIndexOfCity)
                    }
                    val _tmpPostalCode: String?
                    if (stmt.isNull(index = _columnIndexOfPostalCode))
                    {
                        _tmpPostalCode = null
                    }
                    else
                    {
                        _tmpPostalCode = stmt.getText(index = _columnIndexOfPostalCode)
                    }
                    // A State is built when either the name or the code column has a value, and
                    // both columns are then read as text.
                    val _tmpState: State?
                    if (stmt.isNull(index = _columnIndexOfState) && stmt.isNull(index = _columnIndexOfAddressStateCode))
                    {
                        _tmpState = null
                    }
                    else
                    {
                        val _tmpName: String
                        _tmpName = stmt.getText(index = _columnIndexOfState)
                        val _tmpCode: String
                        _tmpCode = stmt.getText(index = _columnIndexOfAddressStateCode)
                        _tmpState = State(_tmpName, _tmpCode)
                    }
                    // Country uses the same either-column rule as State, applied to the
                    // countryname and countrycode columns.
                    val _tmpCountry: Country?
                    if (stmt.isNull(index = _columnIndexOfCountry) && stmt.isNull(index = _columnIndexOfAddressCountryCode))
                    {
                        _tmpCountry = null
                    }
                    else
                    {
                        val _tmpName_1: String
                        _tmpName_1 = stmt.getText(index = _columnIndexOfCountry)
                        val _tmpCode_1: String
                        _tmpCode_1 = stmt.getText(index = _columnIndexOfAddressCountryCode)
                        _tmpCountry = Country(_tmpName_1, _tmpCode_1)
                    }
                    _tmpAddress = WaypointAddress(_tmpStreet, _tmpHouseNumber, _tmpCity, _tmpPostalCode, _tmpState, _tmpCountry)
                }
                // The entrance is an optional second coordinate. It is null only when both
                // entrance columns are NULL; otherwise both are read as Doubles.
                val _tmpEntrance: WaypointCoordinate?
                val _tmpEntranceLatitude: Double
                val _tmpEntranceLongitude: Double
                if (stmt.isNull(index = _columnIndexOfEntranceLatitude) && stmt.isNull(index = _columnIndexOfEntranceLongitude))
                {
                    _tmpEntrance = null
                }
                else
                {
                    _tmpEntranceLatitude = stmt.getDouble(index = _columnIndexOfEntranceLatitude)
                    _tmpEntranceLongitude = stmt.getDouble(index = _columnIndexOfEntranceLongitude)
                    _tmpEntrance = WaypointCoordinate(_tmpEntranceLatitude, _tmpEntranceLongitude)
                }
                // Arguments are passed by position in the order id, type, coordinate, title,
                // vicinity, address, origin, entrance. Any reordering of the Waypoint constructor
                // must be mirrored here.
                _item = Waypoint(_tmpId, _tmpType, _tmpCoordinate, _tmpTitle, _tmpVicinity, _tmpAddress, _tmpOrigin, _tmpEntrance)
                result.add(element = _item)
            }
            // The list is returned only after every row has been stepped; the finally block still
            // runs before control leaves the method.
            return result
        }
        finally
        {
            // Closing releases the prepared statement. Because it sits in finally, it runs whether
            // the loop finished normally or threw.
            stmt.close()
        }
    }

    // Reads every row of the waypoints table.
    private fun loadWaypointsAlt(p: Any?): List<Waypoint> {
        // The body matches loadWaypoints line for line, so for the same connection it returns an
        // equal list. A change to the row mapping in one loader leaves the two out of step unless
        // it is made in both.
        val connection = p as SQLiteConnection
        val stmt = connection.prepare(sql = " SELECT * FROM waypoints")
        try
        {
            // As in loadWaypoints, every column index is resolved by name before the first step,
            // so a renamed column fails early.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt = stmt, name = "id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(stmt = stmt, name = "type")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(stmt = stmt, name = "title")
            val _columnIndexOfVicinity: Int = getColumnIndexOrThrow(stmt = stmt, name = "vicinity")
            val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(stmt = stmt, name = "origin")
            val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "latitude")
            val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "longitude")
            val _columnIndexOfStreet: Int = getColumnIndexOrThrow(stmt = stmt, name = "street")
            val _columnIndexOfHouseNumber: Int = getColumnIndexOrThrow(stmt = stmt, name = "houseNumber")
            val _columnIndexOfCity: Int = getColumnIndexOrThrow(stmt = stmt, name = "city")
            val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "postalCode")
            val _columnIndexOfState: Int = getColumnIndexOrThrow(stmt = stmt, name = "statename")
            val _columnIndexOfAddressStateCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "statecode")
            val _columnIndexOfCountry: Int = getColumnIndexOrThrow(stmt = stmt, name = "countryname")
            val _columnIndexOfAddressCountryCode: Int = getColumnIndexOrThrow(stmt = stmt, name = "countrycode")
            val _columnIndexOfEntranceLatitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "entrance_latitude")
            val _columnIndexOfEntranceLongitude: Int = getColumnIndexOrThrow(stmt = stmt, name = "entrance_longitude")
            val result = mutableListOf<Waypoint>()
            // Each true from step yields exactly one Waypoint; no row is skipped or merged.
            while (stmt.step())
            {
                val _item: Waypoint
                val _tmpId: Long?
                if (stmt.isNull(index = _columnIndexOfId))
                {
                    _tmpId = null
                }
                else
                {
                    _tmpId = stmt.getLong(index = _columnIndexOfId)
                }
                val _tmpType: WaypointType
                // The type text must exactly match a WaypointType constant, or the read throws and
                // returns nothing.
                _tmpType = WaypointType.valueOf(stmt.getText(index = _columnIndexOfType))
                val _tmpTitle: String?
                if (stmt.isNull(index = _columnIndexOfTitle))
                {
                    _tmpTitle = null
                }
                else
                {
                    _tmpTitle = stmt.getText(index = _columnIndexOfTitle)
                }
                val _tmp: String?
                if (stmt.isNull(index = _columnIndexOfVicinity))
                {
                    _tmp = null
                }
                else
                {
                    _tmp = stmt.getText(index = _columnIndexOfVicinity)
                }
                // The "; " split and the empty-string special case behave exactly as above: ""
                // gives an empty list, NULL gives null.
                val __tmp: String? = _tmp
                val _tmpVicinity: List<String>?
                if (__tmp != null)
                {
                    if (__tmp.length == 0)
                    {
                        _tmpVicinity = emptyList()
                    }
                    else
                    {
                        _tmpVicinity = __tmp.split("; ")
                    }
                }
                else
                {
                    _tmpVicinity = null
                }
                val _tmpOrigin: RoomWaypointOrigin
                _tmpOrigin = RoomWaypointOrigin.valueOf(stmt.getText(index = _columnIndexOfOrigin))
                val _tmpLatitude: Double
                _tmpLatitude = stmt.getDouble(index = _columnIndexOfLatitude)
                val _tmpLongitude: Double
                _tmpLongitude = stmt.getDouble(index = _columnIndexOfLongitude)
                val _tmpCoordinate = WaypointCoordinate(_tmpLatitude, _tmpLongitude)
                // All eight address columns must be NULL for the address itself to be null.
                val _tmpAddress: WaypointAddress?
                if (stmt.isNull(index = _columnIndexOfStreet) && stmt.isNull(index = _columnIndexOfHouseNumber) && stmt.isNull(index = _columnIndexOfCity) && stmt.isNull(index = _columnIndexOfPostalCode) && stmt.isNull(index = _columnIndexOfState) && stmt.isNull(index = _columnIndexOfAddressStateCode) && stmt.isNull(index = _columnIndexOfCountry) && stmt.isNull(index = _columnIndexOfAddressCountryCode))
                {
                    _tmpAddress = null
                }
                else
                {
                    val _tmpStreet: String?
                    if (stmt.isNull(index = _columnIndexOfStreet))
                    {
                        _tmpStreet = null
                    }
                    else
                    {
                        _tmpStreet = stmt.getText(index = _columnIndexOfStreet)
                    }
                    val _tmpHouseNumber: String?
                    if (stmt.isNull(index = _columnIndexOfHouseNumber))
                    {
                        _tmpHouseNumber = null
                    }
                    else
                    {
                        _tmpHouseNumber = stmt.getText(index = _columnIndexOfHouseNumber)
                    }
                    val _tmpCity: String?
                    if (stmt.isNull(index = _columnIndexOfCity))
                    {
                        _tmpCity = null
                    }
                    else
                    {
                        _tmpCity = stmt.getText(index = _columnIndexOfCity)
                    }
                    val _tmpPostalCode: String?
                    if (stmt.isNull(index = _columnIndexOfPostalCode))
                    {
                        _tmpPostalCode = null
                    }
                    else
                    {
                        _tmpPostalCode = stmt.getText(index = _columnIndexOfPostalCode)
                    }
                    // The state name and code are read together whenever either one is present.
                    val _tmpState: State?
                    if (stmt.isNull(index = _columnIndexOfState) && stmt.isNull(index = _columnIndexOfAddressStateCode))
                    {
                        _tmpState = null
                    }
                    else
                    {
                        val _tmpName: String
                        _tmpName = stmt.getText(index = _columnIndexOfState)
                        val _tmpCode: String
                        _tmpCode = stmt.getText(index = _columnIndexOfAddressStateCode)
                        _tmpState = State(_tmpName, _tmpCode)
                    }
                    // Country is built from countryname and countrycode under the same
                    // either-present rule.
                    val _tmpCountry: Country?
                    if (stmt.isNull(index = _columnIndexOfCountry) && stmt.isNull(index = _columnIndexOfAddressCountryCode))
                    {
                        _tmpCountry = null
                    }
                    else
                    {
                        val _tmpName_1: String
                        _tmpName_1 = stmt.getText(index = _columnIndexOfCountry)
                        val _tmpCode_1: String
                        _tmpCode_1 = stmt.getText(index = _columnIndexOfAddressCountryCode)
                        _tmpCountry = Country(_tmpName_1, _tmpCode_1)
                    }
                    _tmpAddress = WaypointAddress(_tmpStreet, _tmpHouseNumber, _tmpCity, _tmpPostalCode, _tmpState, _tmpCountry)
                }
                // The entrance coordinate exists only when at least one of its two columns is
                // non-NULL.
                val _tmpEntrance: WaypointCoordinate?
                val _tmpEntranceLatitude: Double
                val _tmpEntranceLongitude: Double
                if (stmt.isNull(index = _columnIndexOfEntranceLatitude) && stmt.isNull(index = _columnIndexOfEntranceLongitude))
                {
                    _tmpEntrance = null
                }
                else
                {
                    _tmpEntranceLatitude = stmt.getDouble(index = _columnIndexOfEntranceLatitude)
                    _tmpEntranceLongitude = stmt.getDouble(index = _columnIndexOfEntranceLongitude)
                    _tmpEntrance = WaypointCoordinate(_tmpEntranceLatitude, _tmpEntranceLongitude)
                }
                // The positional argument order here must stay aligned with the Waypoint
                // constructor, just as in the other loader.
                _item = Waypoint(_tmpId, _tmpType, _tmpCoordinate, _tmpTitle, _tmpVicinity, _tmpAddress, _tmpOrigin, _tmpEntrance)
                result.add(element = _item)
            }
            return result
        }
        finally
        {
            // The statement is closed after the list is built or after any exception raised while
            // mapping rows.
            stmt.close()
        }
    }
}
