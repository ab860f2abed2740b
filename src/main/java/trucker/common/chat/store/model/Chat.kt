package trucker.common.chat.store.model

/** One chat document of the signed-in user, as stored; [type] is one of [ChatType.value]. */
data class Chat(
    val id: String,
    val type: String?,
    val title: String,
    val description: String,
    val unread: Long,
) {
    enum class ChatType(val value: String) {
        TECH_SUPPORT("tech-support"),
        JOB_ADVISER("job-adviser"),
        FEEDBACK("feedback"),
        REPORT("report"),
        OTHER("other"),
    }
}
