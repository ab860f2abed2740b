package trucker.library.channel

import kotlinx.coroutines.channels.SendChannel

/**
 * The send the app's listeners call as NoClass.offerSafe(channel, element) (R8 had put it into
 * Koin's NoClass): the same as [Channels.offerSafe].
 */
object NoClass {
    @JvmStatic
    fun <E> offerSafe(channel: SendChannel<E>, element: E): Boolean = Channels.offerSafe(channel, element)
}
