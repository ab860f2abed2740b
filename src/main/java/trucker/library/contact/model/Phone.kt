package trucker.library.contact.model

/** A phone number as the place or the user gave it. */
data class Phone(val number: String)
