package trucker.library.contact.model

/** An e-mail address. */
data class Email(val address: String)
