/*
 * Holds the formatted parts of an ETA; date and zone may be null.
 */
package trucker.common.unit.presentation

data class EtaState(
    val date: String?,
    val zone: String?,
    val time: String,
)
