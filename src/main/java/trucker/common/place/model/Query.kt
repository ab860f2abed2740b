/*
 * A search query is either Defined text or Empty. Defined compares and hashes by its string alone,
 * so two Defined("diesel") values are equal.
 */
package trucker.common.place.model

sealed interface Query {

    class Defined(val value: String) : Query {
        override fun toString(): String {
            return "Defined(value=$value)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Defined) return false
            if (value != other.value) return false
            return true
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }
    }

    data object Empty : Query
}

/** The typed text of a defined query; null for an empty one. */
fun Query.asString(): String? = (this as? Query.Defined)?.value
