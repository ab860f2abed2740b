package trucker.common.connection.domain

/** The system's network connection. */
interface SystemConnectionRepository {
    /** Suspends until the device is connected. */
    suspend fun waitConnected()
}
