package trucker.library.channel

import kotlinx.coroutines.channels.SendChannel

/** Sends [element] if the channel takes it now; false when it is full or closed. Never throws. */
fun <E> SendChannel<E>.offerSafe(element: E): Boolean = trySend(element).isSuccess

/** Java and merged Kotlin code call it as Channels.offerSafe(channel, element). */
object Channels {
    @JvmStatic
    fun <E> offerSafe(channel: SendChannel<E>, element: E): Boolean = channel.trySend(element).isSuccess
}
