/*
 * Pairs a job id with the chat message it came from, when there is one.
 */
package trucker.common.job.offer.model

data class JobApply(
    val jobId: String,
    val chatMessage: ChatMessage?
) {

    data class ChatMessage(
        val chatId: String,
        val messageId: String
    )
}
