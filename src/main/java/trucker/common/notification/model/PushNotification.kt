package trucker.common.notification.model

/**
 * What a push shows in the system tray. [tag] and [id] identify it, so a reply sent from it can
 * cancel it; [action] is the intent action MainActivity receives when it is tapped.
 */
data class PushNotification(
    val tag: String?,
    val id: Int,
    val title: String,
    val text: String,
    val action: String?,
    val chatId: String?,
    val canReply: Boolean,
) {
    companion object {
        const val ACTION_OPEN_CHAT = "open_chat"
        const val ACTION_OPEN_JOBS = "open_jobs"
        const val EXTRA_CHAT_ID = "chatId"
        const val EXTRA_NOTIFICATION_ID = "notificationId"
        const val KEY_REPLY_MESSAGE = "message"
        const val CHANNEL_MESSAGES = "messages"
    }
}
