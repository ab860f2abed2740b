/*
 * Represents text either as raw characters or as a resource id with arguments; calling
 * Text(sequence) builds Chars.
 */
package trucker.library.text.model

sealed class Text {

    companion object {
        operator fun invoke(sequence: CharSequence) = Chars(sequence)
    }

    data class Chars(val chars: CharSequence) : Text()

    data class Resource(
        val resId: Int,
        val args: List<Any>
    ) : Text() {
        /**
         * Copying varargs into a List gives the data class element-wise equality.
         */
        constructor(resId: Int, vararg args: Any) : this(resId, args.toList())
    }
}
