/*
 * Attaches to one EditText a listener chosen by an integer id, streaming its events into a
 * producer channel. Every branch builds a sender bound to the scope, attaches the listener, then
 * suspends in awaitClose, so the listener is active before suspension and the close lambda runs
 * when collection ends.
 */
package ru.prirozo.corbind.view

import android.widget.EditText
import io.ktor.http.`Url$$ExternalSyntheticLambda1`
import io.ktor.http.parsing.`ParserDslKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import ru.prirozo.corbind.widget.`TextViewBeforeTextChangeEventsKt$listener$1`
import ru.prirozo.corbind.widget.`TextViewTextChangesKt$listener$1`

class `ViewFocusChangesKt$focusChanges$6`(
    @JvmField val `$this_focusChanges`: EditText,
    @JvmField val `$r8$classId`: Int
) : suspend (ProducerScope<Any?>) -> Unit {

    // The id picks which listener is registered on the text field until the channel closes.
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        val text = `$this_focusChanges`
        when (`$r8$classId`) {
            0 -> {
                // Callable bound to the scope and naming its trySend, so listeners offer events
                // without suspending; only the final argument differs between branches.
                val sender = `ViewClicksKt$clicks$1`(
                    1, scope, ProducerScope::class.java, "trySend",
                    "trySend-JP2dKIU(Ljava/lang/Object;)Ljava/lang/Object;", 8, 10
                )
                // This setter keeps a single listener, so it replaces any focus listener already
                // set on the field.
                text.onFocusChangeListener = `ViewFocusChangesKt$$ExternalSyntheticLambda0`(scope, sender)
                scope.awaitClose(`ParserDslKt$$ExternalSyntheticLambda0`(text, 18))
            }
            1 -> {
                val sender = `ViewClicksKt$clicks$1`(
                    1, scope, ProducerScope::class.java, "trySend",
                    "trySend-JP2dKIU(Ljava/lang/Object;)Ljava/lang/Object;", 8, 14
                )
                val listener = `TextViewBeforeTextChangeEventsKt$listener$1`(scope, sender, text)
                // Text watchers accumulate, so the close lambda receives this exact listener
                // instance along with the field.
                text.addTextChangedListener(listener)
                scope.awaitClose(`Url$$ExternalSyntheticLambda1`(25, text, listener))
            }
            else -> {
                val sender = `ViewClicksKt$clicks$1`(
                    1, scope, ProducerScope::class.java, "trySend",
                    "trySend-JP2dKIU(Ljava/lang/Object;)Ljava/lang/Object;", 8, 15
                )
                val listener = `TextViewTextChangesKt$listener$1`(scope, sender)
                text.addTextChangedListener(listener)
                scope.awaitClose(`Url$$ExternalSyntheticLambda1`(26, text, listener))
            }
        }
    }
}
