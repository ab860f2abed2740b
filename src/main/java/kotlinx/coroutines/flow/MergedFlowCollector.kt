/*
 * Adapts values from an upstream flow before passing them to a downstream collector, with one
 * class serving many unrelated mappings. The integer classId, fixed at construction, picks a
 * branch in emit. That branch casts the incoming value to the type it expects, then filters,
 * converts or forwards it. A value of the wrong type makes the cast fail with ClassCastException.
 * Branch 0 hands a whole inner flow to the emitAll overload, so downStream receives every element
 * of that flow in order.
 */
package kotlinx.coroutines.flow

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.NoValueDataState
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.window.layout.HardwareFoldingFeature
import androidx.window.layout.WindowLayoutInfo
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet

import coil.size.Dimension

import kotlin.math.roundToInt

import trucker.app.model.Destination
import trucker.app.model.NavigatorType
import trucker.app.presentation.MainActivityViewModel
import trucker.common.chat.model.Chat.JobAdviser
import trucker.common.chat.model.Chat.Other
import trucker.common.chat.model.Chat.Report
import trucker.common.chat.model.Chat.TechSupport
import trucker.common.chat.model.Chat.UserFeedback
import trucker.common.chat.model.Message.FromUser
import trucker.common.chat.model.Message.JobOffer
import trucker.common.chat.model.Message.System
import trucker.common.chat.model.Message.ToUser
import trucker.common.chat.store.model.Chat
import trucker.common.chat.store.model.Chat.ChatType
import trucker.common.chat.store.model.Message
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.model.LocalConfigParam
import trucker.feature.bottom.navigation.model.BottomNavItem
import trucker.library.activity.device.ActivityEvent.ActivityCreate
import trucker.library.activity.device.ActivityEvent.ActivityOrientation
import trucker.library.activity.device.ActivityEvent.ActivityStart
import trucker.library.activity.device.ActivityEvent.ConfigurationChanged
import trucker.library.activity.device.ActivityEvent.PiPMode
import trucker.library.activity.device.ActivityEvent.UserLeaveHint

class MergedFlowCollector : FlowCollector<Any?> {
    /**
     * Target of every forwarded or converted value.
     */
    val downStream: FlowCollector<Any?>
    /**
     * Branch selector read on each emit call: values 0 to 28 have their own branches, and any
     * other value falls into the number-to-boolean branch at the end.
     */
    val classId: Int

    constructor(downStream: FlowCollector<Any?>, classId: Int) {
        this.downStream = downStream
        this.classId = classId
    }

    /**
     * Fixes classId to 27, the branch that builds a map from LocalConfigParam entries. The
     * repository argument is not stored, because that branch calls preferencesKey through the
     * class name.
     */
    constructor(downStream: FlowCollector<Any?>, @Suppress("UNUSED_PARAMETER") repository: LocalConfigRepositoryImpl) {
        this.downStream = downStream
        this.classId = 27
    }

    /**
     * Runs once per upstream element and emits at most one value to downStream, except branch 0,
     * which can emit many.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            // The cast selects the Flow overload below, so the inner flow is collected fully into
            // downStream before this emit returns.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                emit(value as Flow<*>)
            }

            // Only hardware folding features pass, and a layout with none still emits an empty
            // list.
            1 -> downStream.emit((value as WindowLayoutInfo).displayFeatures.filterIsInstance<HardwareFoldingFeature>())

            // Unwraps DataStore states. A Data state forwards its value, and a read failure
            // rethrows the stored exception so the collecting flow fails. The three other known
            // states end in IllegalStateException through error.
            2 -> {
                when (val state = value as State<*>) {
                    is Data -> downStream.emit(state.value)
                    is ReadException -> {
                        val throwable = state.readException

                        throw throwable
                    }

                    is Final -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")

                    is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")

                    is NoValueDataState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // Safe cast: any value other than ConstraintsNotMet is dropped silently instead of
            // failing.
            3 -> (value as? ConstraintsNotMet)?.let { downStream.emit(it) }

            4 -> {
                // An unspecified size maps to the original image size.
                if ((value as Size) == Size.Unspecified) {
                    downStream.emit(coil.size.Size.ORIGINAL)
                } else {
                    val width = value.width
                    val height = value.height
                    // Dimensions under half a pixel suppress emission, and NaN fails both
                    // comparisons. For example, Size(99.6f, Float.POSITIVE_INFINITY) emits
                    // Pixels(100) by Undefined, while Size(100f, 0.3f) emits nothing.
                    if (width >= 0.5 && height >= 0.5) {
                        val widthDp = if (width.isFinite()) Dimension.Pixels(value.width.roundToInt()) else Dimension.Undefined
                        val heightDp = if (height.isFinite()) Dimension.Pixels(value.height.roundToInt()) else Dimension.Undefined
                        downStream.emit(coil.size.Size(widthDp, heightDp))
                    }
                }
            }

            5 -> {
                val constraints = value as Constraints
                // Zero constraints give no usable size, so nothing is emitted for them. Otherwise,
                // a maxWidth of 300 with unbounded height emits Pixels(300) by Undefined.
                if (constraints.isZero) return
                downStream.emit(
                    coil.size.Size(
                            if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined,
                            if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined,
                        ),
                )
            }

            // Nulls are filtered out, and every non-null value passes unchanged.
            6 -> value?.let { downStream.emit(it) }

            7 -> {
                if (value is ActivityStart) {
                    downStream.emit(value)
                }
            }

            // Branches 8, 9 and 10 behave the same way: only destinations whose navigator type is
            // FRAGMENT pass.
            8 -> {
                if ((value as Destination).navigatorType == NavigatorType.FRAGMENT) {
                    downStream.emit(value)
                }
            }

            9 -> {
                if ((value as Destination).navigatorType == NavigatorType.FRAGMENT) {
                    downStream.emit(value)
                }
            }

            10 -> {
                if ((value as Destination).navigatorType == NavigatorType.FRAGMENT) {
                    downStream.emit(value)
                }
            }

            11 -> downStream.emit(MainActivityViewModel.State(value as BottomNavItem))

            // Only true passes. False is dropped, and a non-Boolean value fails the cast.
            12 -> if (value as Boolean) {
                downStream.emit(value)
            }

            // A missing key reads as null, which is not equal to true, so an absent flag emits
            // false.
            13 -> downStream.emit((value as MutablePreferences).get(booleanPreferencesKey("ANALYTIC_DATA_SENT")) == true)

            14 -> downStream.emit((value as MutablePreferences).get(booleanPreferencesKey("INSTALL_REFERRER_PROCESSED")) == true)

            15 -> if (value is ActivityCreate || value is PiPMode) downStream.emit(value)

            16 -> if (value is UserLeaveHint) downStream.emit(value)

            // The bare cast acts only as a type check: a UserLeaveHint becomes Unit, and anything
            // else throws ClassCastException.
            17 -> {
                (value as UserLeaveHint)
                downStream.emit(Unit)
            }

            18 -> if (value is ActivityCreate || value is ConfigurationChanged) downStream.emit(value)

            // Truncates before comparing, so 0.9 becomes 0 and emits false, while anything of 1 or
            // more emits true.
            19 -> downStream.emit((value as Number).toInt() > 0)

            20 -> if (value is ActivityOrientation) downStream.emit(value)

            21 -> downStream.emit((value as ActivityOrientation).orientation)

            22 -> {
                downStream.emit(
                    (value as List<Chat>).map {
                        // Matches the stored type string against each ChatType value, and an
                        // unmatched string falls back to OTHER.
                        val type = ChatType.entries.firstOrNull { entry -> entry.value == it.type } ?: ChatType.OTHER

                        when (type) {
                            ChatType.TECH_SUPPORT -> TechSupport(it.unread, it.id, it.title, it.description)
                            ChatType.JOB_ADVISER -> JobAdviser(it.unread, it.id, it.title, it.description)
                            ChatType.FEEDBACK -> UserFeedback(it.unread, it.id, it.title, it.description)
                            ChatType.REPORT -> Report(it.unread, it.id, it.title, it.description)
                            ChatType.OTHER -> Other(it.unread, it.id, it.title, it.description)
                        }
                    },
                )
            }

            23 -> {
                downStream.emit(
                    (value as List<Message>).map {
                        // Maps type strings to model classes, and any unrecognised string becomes
                        // a System message. Only job offers carry the presented and applied dates.
                        when (it.type) {
                            "from-driver" -> FromUser(it.id, it.text, it.date)
                            "to-driver" -> ToUser(it.id, it.text, it.date)
                            "job-offer" -> JobOffer(it.id, it.text, it.date, it.presentedDate, it.appliedDate)
                            else -> System(it.id, it.text, it.date)
                        }
                    },
                )
            }

            // A failed Result emits an empty list, which looks the same downstream as an empty
            // success. Branch 25 does the same.
            24 -> downStream.emit((value as Result<List<*>>).getOrElse { emptyList<Any?>() })

            25 -> downStream.emit((value as Result<List<*>>).getOrElse { emptyList<Any?>() })

            // A failed Result emits 0L, so downstream cannot tell failure from a real zero.
            26 -> downStream.emit((value as Result<Long>).getOrElse { 0L })

            // Reads one Boolean per LocalConfigParam entry, and mapNotNull skips params with no
            // stored value. For example, two params of which only one is stored, as true, give a
            // one-entry map.
            27 -> {
                downStream.emit(
                    (value as MutablePreferences)
                        .let { preferences ->
                            LocalConfigParam.entries
                                .mapNotNull { param ->
                                    (preferences[LocalConfigRepositoryImpl.preferencesKey(param)] as Boolean?)
                                        ?.let { param to it }
                                }
                        }
                        .toMap(),
                )
            }

            // As in branch 13, a missing flag emits false.
            28 -> downStream.emit((value as MutablePreferences).get(booleanPreferencesKey("config_stale")) == true)

            else -> {
                // A classId without its own branch treats the value as a count and emits whether
                // its integer part is positive.
                downStream.emit((value as Number).toInt() > 0)
            }
        }
    }

    /**
     * Forwards every element of the inner flow in order, suspending until that flow completes. An
     * exception from the inner flow propagates to this emit's caller.
     */
    suspend fun emit(value: Flow<*>) {
        downStream.emitAll(value)
    }
}
