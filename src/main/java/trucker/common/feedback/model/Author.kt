package trucker.common.feedback.model

import java.util.UUID

/** Who sends feedback: the analytics user id, kept across sessions. */
data class Author(val id: UUID)
