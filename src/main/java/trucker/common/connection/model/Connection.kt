package trucker.common.connection.model

/** The device's network connection as the system reports it. */
data class Connection(val system: System) {

    sealed interface System {
        data class Connected(val type: Type) : System

        /** The network is about to be lost. */
        data class Loosing(val type: Type) : System

        /** [from] is the transport that was lost, or null when none was known. */
        data class Disconnected(val from: Type?) : System {
            val type: Type? get() = from
        }

        /** No network state has been observed yet. */
        data object NotSpecified : System
    }

    enum class Type { CELLULAR, WIFI, ETHERNET }
}
