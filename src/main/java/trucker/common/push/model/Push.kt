package trucker.common.push.model

/** A message that arrived through the push service, by its data `type`. */
sealed interface Push {

    sealed interface Chat : Push {
        val title: String
        val body: String
        val chatId: String?
        val messageId: String?

        /** `type=message`: a new message in one of the user's chats. */
        data class Message(
            override val title: String,
            override val body: String,
            override val chatId: String?,
            override val messageId: String?,
        ) : Chat

        /** `type=job-offer`: a job offer posted in the job adviser chat. */
        data class JobOffer(
            override val title: String,
            override val body: String,
            override val chatId: String?,
            override val messageId: String?,
            val jobUid: String?,
        ) : Chat
    }

    /** `type=service`: a command for the app, not shown to the user. */
    sealed interface Service : Push {
        data object ClearHereMaps : Service
        data object UpdateHereMaps : Service
        data class Undefined(val action: String?) : Service
    }

    /** Any other type: a plain notification, optionally naming the screen it is about. */
    data class Notification(
        val title: String,
        val body: String,
        val screen: String?,
    ) : Push
}
