/*
 * Builds an analytics JSON string from a Connection. The system state becomes an upper-case label,
 * and the type carried inside that state becomes a second label. Both labels go into a private
 * serializable class, which is then encoded.
 */
package trucker.common.connection.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import trucker.common.connection.model.Connection

object AnalyticConnectionTransformer {
    /** Форматирует [Connection] в строку */
    fun toExternal(connection: Connection): String {
        val system: String = when (connection.system) {
            is Connection.System.Connected -> "CONNECTED"
            is Connection.System.Loosing -> "LOOSING"
            is Connection.System.Disconnected -> "DISCONNECTED"
            is Connection.System.NotSpecified -> "NOT_SPECIFIED"
        }
        // NotSpecified has no type, so it yields null; each of the other three states supplies its
        // own type.
        val connectionType: Connection.Type? = when (val connectionSystem = connection.system) {
            is Connection.System.Connected -> connectionSystem.type
            is Connection.System.Loosing -> connectionSystem.type
            is Connection.System.Disconnected -> connectionSystem.type
            is Connection.System.NotSpecified -> null
        }
        val type: String? = when (connectionType) {
            null -> null
            Connection.Type.CELLULAR -> "CELLULAR"
            Connection.Type.WIFI -> "WIFI"
            Connection.Type.ETHERNET -> "ETHERNET"
        }
        // Default Json skips properties equal to their default, so Connected with WIFI gives
        // {"system":"CONNECTED","type":"WIFI"} and NotSpecified gives {"system":"NOT_SPECIFIED"}.
        return Json.encodeToString(AnalyticConnection.serializer(), AnalyticConnection(system, type))
    }

    /**
     * Property names become the JSON keys.
     */
    @Serializable
    private class AnalyticConnection(val system: String, val type: String? = null)
}
