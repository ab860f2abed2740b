/*
 * Models the kinds of chat as a sealed hierarchy of five data classes with the same unread count,
 * id, title and description. A `when` over Chat can therefore be exhaustive. Each subclass keeps
 * its generated equals and copy, and overrides only toString and hashCode.
 */
package trucker.common.chat.model

sealed class Chat {

    /**
     * Declared as a Long, so its hashCode is the Long hash, which folds the upper and lower 32
     * bits together.
     */
    abstract val unread: Long

    abstract val id: String
    abstract val title: String
    abstract val description: String

    // toString and hashCode list id, title, description and unread in that order, not in constructor order
    data class Report(override val unread: Long, override val id: String, override val title: String, override val description: String) : Chat() {
        override fun toString() = "Report(id=$id, title=$title, description=$description, unread=$unread)"
        /**
         * Folds the four fields with multiplier 31 in Int arithmetic, which wraps on overflow. The
         * class is left out, so a Report and an Other with equal fields hash alike, while the
         * generated equals still tells them apart by class.
         */
        override fun hashCode() = ((id.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + unread.hashCode()
    }

    /**
     * Same shape and overrides as Report; only the name in toString and the type seen by equals
     * and `when` differ.
     */
    data class TechSupport(override val unread: Long, override val id: String, override val title: String, override val description: String) : Chat() {
        override fun toString() = "TechSupport(id=$id, title=$title, description=$description, unread=$unread)"
        override fun hashCode() = ((id.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + unread.hashCode()
    }

    data class UserFeedback(override val unread: Long, override val id: String, override val title: String, override val description: String) : Chat() {
        override fun toString() = "UserFeedback(id=$id, title=$title, description=$description, unread=$unread)"
        override fun hashCode() = ((id.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + unread.hashCode()
    }

    data class Other(override val unread: Long, override val id: String, override val title: String, override val description: String) : Chat() {
        override fun toString() = "Other(id=$id, title=$title, description=$description, unread=$unread)"
        override fun hashCode() = ((id.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + unread.hashCode()
    }

    data class JobAdviser(override val unread: Long, override val id: String, override val title: String, override val description: String) : Chat() {
        override fun toString() = "JobAdviser(id=$id, title=$title, description=$description, unread=$unread)"
        override fun hashCode() = ((id.hashCode() * 31 + title.hashCode()) * 31 + description.hashCode()) * 31 + unread.hashCode()
    }

}
