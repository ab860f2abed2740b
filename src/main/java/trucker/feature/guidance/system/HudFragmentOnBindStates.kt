/*
 * Applies one of about thirty bindings from a single suspend-lambda class, chosen by the integer
 * kind. Most bindings push a view model state into a fragment's views. Others forward an emitted
 * value into a view model's state flow, a use case, a repository or the map. Each call goes
 * through invoke, then create, then invokeSuspend. create builds a new instance holding the value
 * to apply in stateValue, and invokeSuspend casts owner and stateValue to the types that kind
 * expects and applies them. Because of this, create must run before invokeSuspend. The casts are
 * unchecked, so a kind paired with the wrong owner or value fails with a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.feature.guidance.system

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat

import com.google.android.gms.maps.model.LatLng
import com.truckersreport.hammer.R

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.flow.update

import trucker.common.hud.model.HudSettings
import trucker.common.itinerary.data.ItinerarySelectionRepositoryImpl
import trucker.common.itinerary.domain.ItinerarySelectionRepository
import trucker.common.itinerary.model.ItinerarySelection
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.job.offer.model.JobOffer
import trucker.common.job.offer.model.JobOfferStatus
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.DisabledMapSettings
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.profile.model.Profile
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.heads.up.dashboard.system.DashboardFragment
import trucker.feature.heads.up.domain.HeadsUpUseCase
import trucker.feature.heads.up.street.model.Street
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.feature.heads.up.street.system.StreetFragment
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.feature.inapp.notifications.domain.JobOfferObserveUseCase
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.model.JobOfferPromptEvent
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.inapp.notifications.system.InAppNotificationsFragment
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.intent.system.JobIntentProfileFragment
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.feature.landing.domain.LandingUseCase
import trucker.feature.landing.presentation.LandingViewModel
import trucker.feature.landing.system.LandingFragment
import trucker.feature.legal.model.InformationType
import trucker.feature.legal.system.ShowInformationFragment
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.map.content.system.MapContentFragment
import trucker.feature.map.content.system.MapContentListAdapter
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.feature.map.settings.presentation.MapSettingsViewModel
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.feature.map.settings.presentation.TextSizeViewModel
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.feature.map.settings.system.LandmarksFragment
import trucker.feature.map.settings.system.MapSettingsFragment
import trucker.feature.map.settings.system.RoadExitLabelsFragment
import trucker.feature.map.settings.system.TerrainFragment
import trucker.feature.map.settings.system.TextSizeFragment
import trucker.feature.map.settings.system.TrafficFlowFragment
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.OfflineSettingsViewModel
import trucker.feature.offline.system.CountryDetailAdapter
import trucker.feature.offline.system.CountryDetailFragment
import trucker.feature.offline.system.OfflineSettingsAdapter
import trucker.feature.offline.system.OfflineSettingsFragment
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.feature.parking.availability.system.ParkingAvailabilityFragment
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.feature.place.refinement.system.PlaceRefinementFragment
import trucker.feature.place.refinement.system.PlaceStreetViewFragment
import trucker.library.text.model.Text

/**
 * The arity 2 given to SuspendLambda matches the Function2 shape of (emitted value, continuation).
 * owner is the receiver the body acts on, and its type depends entirely on kind. kind is never
 * changed after construction, and create copies it into every new instance.
 */
class HudFragmentOnBindStates(
    private val owner: Any,
    completion: Continuation<Any?>?,
    private val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Holds the emitted flow value for most kinds. For kinds 9, 11 and 16 it holds a captured
     * object that create carries over from the instance it was called on. It stays null until set,
     * and kinds that cast it to a non-null type fail on null.
     */
    var stateValue: Any? = null

    /**
     * Used by create for the captured kinds, so the new instance keeps this instance's stateValue
     * instead of the emitted value.
     */
    constructor(
        stateValue: Any?,
        owner: Any,
        completion: Continuation<Any?>?,
        kind: Int
    ) : this(owner, completion, kind) {
        this.stateValue = stateValue
    }

    /**
     * Runs the body for this instance's kind without suspending and returns Unit. Kind 16 is the
     * exception: it returns the contents of an asset file. Any kind not listed, including negative
     * numbers and numbers above 28, falls through to the street-view branch at the end.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in through result before any view is touched. A success value
        // is ignored.
        result.getOrThrow()
        when (kind) {
            // Kind 0 binds the point-of-interest panel of HudFragment from HudViewModel.State.
            0 -> {
                val fragment = owner as HudFragment
                val state = stateValue as HudViewModel.State
                when (state) {
                    is HudViewModel.State.Empty -> {
                        // Empty hides the whole panel and all three labels. This way no stale
                        // title or distance shows when the next Poi state arrives.
                        fragment.panel.isVisible = false
                        setVisibility(
                            false,
                            fragment.firstLabel,
                            fragment.secondLabel,
                            fragment.thirdLabel
                        )
                    }

                    is HudViewModel.State.Poi -> if (fragment.isResumed) {
                        // This branch runs only while the fragment is resumed. A Poi state that
                        // arrives at any other time is dropped, and the panel keeps whatever it
                        // showed before.
                        fragment.title.text = state.title
                        fragment.icon.setImageResource(state.icon)
                        fragment.distance.text = state.remainingDistance
                        fragment.panel.isVisible = true
                        // Each label is passed to HudFragment.showLabel on its own. The three
                        // calls do not depend on each other's results.
                        HudFragment.showLabel(fragment.thirdLabel, state.thirdLabel)
                        HudFragment.showLabel(fragment.firstLabel, state.firstLabel)
                        HudFragment.showLabel(fragment.secondLabel, state.secondLabel)
                    }
                }
            }

            // Kind 1 shows or hides the whole fragment view. requireView throws if the fragment
            // has no view at that moment.
            1 -> {
                val state = stateValue as ManeuverDirectionHintViewModel.State
                val fragment = owner as ManeuverDirectionHintFragment
                fragment.requireView().isVisible = state.isVisible
                fragment.direction.text = state.direction
            }

            // Kind 2 binds the upcoming-maneuver card. It switches between a compact
            // picture-in-picture layout and full layouts that differ for landscape and portrait.
            2 -> {
                val state = stateValue as UpcomingManeuverViewModel.State
                val isPiP = state.isPiP
                val afterManeuverDistance = state.afterManeuverDistance
                val afterManeuverIcon = state.afterManeuverIcon
                val showFinish = state.showFinish
                val exitText = state.exitText
                val fragment = owner as UpcomingManeuverFragment
                val view = fragment.view
                // The root view may be null while the fragment has no view. In that case only the
                // alpha and background are skipped, and the child views below are still bound.
                if (view != null) {
                    view.alpha = if (isPiP) 0.5f else 1.0f
                    view.setBackgroundResource(
                        if (isPiP) R.drawable.solid_bg
                        else R.drawable.solid_rounded_bg
                    )
                }
                // In picture-in-picture, resource 0 clears the toggle image. Otherwise the arrow
                // shows whether the itinerary is expanded or collapsed.
                fragment.itineraryToggle.setImageResource(
                    if (isPiP) 0
                    else if (state.itineraryToggleExpanded) R.drawable.ic_expand_less
                    else R.drawable.ic_expand_more
                )
                fragment.maneuverIcon.setImageId(state.maneuverIcon)
                fragment.maneuverDistance.text = state.maneuverDistance
                fragment.direction.text = state.direction
                // The exit badge needs both an exit text and the full layout. A non-null exit text
                // in picture-in-picture still hides it.
                fragment.exitNumber.isVisible = exitText != null && !isPiP
                fragment.exitNumberText.text = exitText
                // The finish group replaces the maneuver group when showFinish is true. In
                // picture-in-picture with showFinish set, both groups end up hidden.
                fragment.maneuverGroup.isVisible = !showFinish
                fragment.finishGroup.isVisible = !isPiP && showFinish
                // The icon and the distance are shown or hidden by their own nullness. The group
                // that contains them is also gated on afterManeuverVisible and on not being
                // picture-in-picture.
                fragment.afterManeuverIcon.isVisible = afterManeuverIcon != null
                fragment.afterManeuverDistance.isVisible = afterManeuverDistance != null
                fragment.afterManeuverGroup.isVisible = !isPiP && state.afterManeuverVisible
                fragment.afterManeuverIcon.setImageId(afterManeuverIcon)
                fragment.afterManeuverDistance.text = afterManeuverDistance
                // Each margin is chosen by sizes in the order picture-in-picture, then landscape,
                // then portrait, and truncated with toInt. For example, marginStart is dp2 in
                // picture-in-picture, dp8 in landscape and dp24 in portrait. dp2 is passed without
                // toInt here, so a fractional value such as 2.75 becomes 2.
                fragment.maneuverIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = sizes(
                        isPiP, fragment, fragment.dp2, fragment.dp8.toInt(), fragment.dp24.toInt()
                    ).toInt()
                    topMargin = sizes(
                        isPiP, fragment, fragment.dp2, 0, fragment.dp16.toInt()
                    ).toInt()
                    bottomMargin = sizes(
                        isPiP, fragment, fragment.dp2, 0, 0
                    ).toInt()
                    // Width and height receive the same arguments, so the icon stays square at 16,
                    // 40 or 48 dp depending on the mode.
                    width = sizes(
                        isPiP, fragment,
                        fragment.dp16.toInt(), fragment.dp40.toInt(), fragment.dp48.toInt()
                    ).toInt()
                    height = sizes(
                        isPiP, fragment,
                        fragment.dp16.toInt(), fragment.dp40.toInt(), fragment.dp48.toInt()
                    ).toInt()
                }
                // In picture-in-picture all three margins are dp4. The full layouts use dp12 for
                // bottomMargin and 0 for topMargin, and marginStart is dp8 in landscape and 0 in
                // portrait.
                fragment.maneuverDistance.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    marginStart = sizes(
                        isPiP, fragment, fragment.dp4.toInt(), fragment.dp8.toInt(), 0
                    ).toInt()
                    topMargin = sizes(
                        isPiP, fragment, fragment.dp4.toInt(), 0, 0
                    ).toInt()
                    bottomMargin = sizes(
                        isPiP, fragment, fragment.dp4.toInt(), fragment.dp12.toInt(), fragment.dp12.toInt()
                    ).toInt()
                }
                fragment.direction.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = sizes(
                        isPiP, fragment, fragment.dp2, 0, fragment.dp20.toInt()
                    ).toInt()
                }
                // Assigning textSize sets the size in sp. The result is 10 in picture-in-picture,
                // 24 in landscape and 20 in portrait.
                fragment.maneuverDistance.textSize =
                    sizes(isPiP, fragment, 10.0f, 24.0f, 20.0f).toFloat()
                fragment.direction.textSize =
                    sizes(isPiP, fragment, 12.0f, 24.0f, 24.0f).toFloat()
                // Picture-in-picture allows two lines and the full layouts allow three. This
                // applies before the auto-size configuration below.
                fragment.direction.maxLines = if (isPiP) 2 else 3
                // Uniform auto-size runs with a step of 2 sp. In picture-in-picture the range is
                // 10 to 12 sp, giving sizes 10 and 12. Otherwise it is 20 to 24 sp, giving 20, 22
                // and 24, and orientation is not considered here.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    fragment.direction,
                    if (!isPiP) 20 else 10,
                    if (isPiP) 12 else 24,
                    2,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }

            // Kind 3 copies the distance, orientation and duration texts of
            // DashboardViewModel.State into the dashboard fragment one to one.
            3 -> {
                val state = stateValue as DashboardViewModel.State
                val fragment = owner as DashboardFragment
                fragment.distanceNumber.setTextText(state.distanceNumber)
                fragment.distanceUnit.text = state.distanceUnit
                fragment.orientation.text = state.orientation
                fragment.durationPrimary.setTextText(state.durationPrimary)
                fragment.durationSecondary.text = state.durationSecondary
            }

            // Kind 4 forwards each emitted Orientation to the map outlook as a SetOrientation
            // update.
            4 -> {
                val orientation = stateValue as Orientation
                val useCase = owner as HeadsUpUseCase.EstablishOrientationUpdates
                useCase.updateMapOutlook.invoke(UpdateMapOutlookKind.SetOrientation(orientation))
            }

            // Kind 5 writes the street name into StreetViewModel's state flow and leaves the other
            // fields unchanged. A null street, or one with a null name, becomes empty text.
            5 -> {
                val street = stateValue as Street?
                val model = owner as StreetViewModel
                model.states.update { it.copy(street = Text.Chars(street?.name.orEmpty())) }
            }

            // Kind 6 binds the street text, then hides the view when the text is null, empty or
            // only whitespace. The empty text produced by kind 5 therefore hides it.
            6 -> {
                val state = stateValue as StreetViewModel.State
                val street = state.street
                val fragment = owner as StreetFragment
                fragment.street.setTextText(street)
                val streetText = street.asCharSequence()
                fragment.street.isVisible = !streetText.isNullOrBlank()
            }

            // Kind 7 replaces HudSettingsViewModel's state with one built from the stored
            // HudSettings. The previous state is ignored. The fuel brand list reaches the view
            // model only as its size rendered as text, for example "3" for three brands.
            7 -> {
                val state = stateValue as HudSettings
                val model = owner as HudSettingsViewModel
                model.states.update {
                    HudSettingsViewModel.State(
                        state.showKwik,
                        state.showPetro,
                        state.showLoves,
                        state.showPilot,
                        state.showHud,
                        state.showOnMap,
                        state.showFuelStations,
                        state.showTruckStops,
                        state.showWeighStation,
                        state.showSteepElevation,
                        state.showWeatherAlerts,
                        state.farFromRoute,
                        state.fuelBrands.size.toString(),
                    )
                }
            }

            // Kind 8 looks only at the first offer whose status is NEW. Later NEW offers in the
            // same list are ignored, and an empty list or one with no NEW offer does nothing.
            8 -> {
                val offers = stateValue as List<JobOffer>
                val offer = offers.firstOrNull { offer -> offer.status == JobOfferStatus.NEW }
                if (offer != null) {
                    val useCase = owner as JobOfferObserveUseCase.EstablishJobOffersObserving
                    with(offer) {
                        useCase.showInAppNotification(
                            InAppNotification.JobOffer(id, jobAdviserChatId, text)
                        )
                    }
                    // The analytics event is logged only after a notification was actually
                    // requested, never for lists without a NEW offer.
                    useCase.logAnalyticEvent(JobOfferPromptEvent.Presented)
                }
            }

            // Kind 9 reverses the roles of the two fields. stateValue holds the view model and
            // owner holds the notification, both captured. The emitted value is never read (see
            // create).
            9 -> {
                val model = stateValue as InAppNotificationsViewModel
                val notification = owner as InAppNotification
                model.reduce {
                    InAppNotificationsViewModel.State.fromNotification(this, notification)
                }
            }

            // Kind 10 renders InAppNotificationsViewModel.State on the notifications fragment. The
            // branch depends on whether the state is a profile reminder, a job offer or hidden.
            10 -> {
                val fragment = owner as InAppNotificationsFragment
                when (val state = stateValue as InAppNotificationsViewModel.State) {
                    is InAppNotificationsViewModel.State.ProfileReminderState -> {
                        // The fragment is shown before its contents are filled in. The apply and
                        // close buttons appear together, depending on showButtons.
                        fragment.show()
                        fragment.icon.setImageResource(R.drawable.ic_hat)
                        fragment.text.setTextText(state.text)
                        fragment.applyButton.isVisible = state.showButtons
                        fragment.closeButton.isVisible = state.showButtons
                    }

                    is InAppNotificationsViewModel.State.JopOfferState -> {
                        // Job offer notifications use the same text view as reminders, but always
                        // hide both buttons.
                        fragment.show()
                        fragment.icon.setImageResource(R.drawable.ic_monetization_on)
                        fragment.text.setTextText(state.text)
                        val textView = fragment.text
                        // This read-more string is searched for in the text that is already set.
                        // The color span is created up front and applied in the posted block.
                        val target = fragment.resources.getString(R.string.job_offer_read_more)
                        val span = ForegroundColorSpan(
                            fragment.resources.getColor(R.color.colorPrimary, null)
                        )
                        // Highlights the "read more" part once the text is laid out
                        textView.post {
                            with(textView) {
                                val spannableStringBuilder = SpannableStringBuilder(text)
                                // If the read-more string is not in the text, indexOf returns -1
                                // and the text stays plain. Only the first occurrence is colored.
                                val index = text.indexOf(target)
                                if (index >= 0) {
                                    // With SPAN_EXCLUSIVE_EXCLUSIVE, characters inserted later at
                                    // either edge of the colored range do not take on the color.
                                    spannableStringBuilder.setSpan(
                                        span, index, index + target.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    text = spannableStringBuilder
                                }
                            }
                        }
                        fragment.applyButton.isVisible = false
                        fragment.closeButton.isVisible = false
                    }

                    is InAppNotificationsViewModel.State.HiddenState -> {
                        // The hidden state either runs the appear animator on the root view or
                        // hides the root view at once. In both cases nothing happens while the
                        // fragment has no view.
                        val animate = state.animated
                        val toastText = state.toastOnApplyText
                        fragment.view.apply {
                            if (animate) {
                                if (this != null) {
                                    InAppNotificationsFragment.createAppearAnimator(
                                        this,
                                        1.0f,
                                        0.0f,
                                        0.0f,
                                        fragment.verticalTranslation.toFloat(),
                                        false
                                    ).start()
                                }
                            } else {
                                this?.isVisible = false
                            }
                        }
                        // A toast is shown only for non-blank text, so an empty or whitespace-only
                        // toastOnApplyText is silently skipped.
                        if (toastText.isNotBlank()) {
                            fragment.requireActivity().toast(toastText)
                        }
                    }
                }
                // This runs after every state, including hidden ones. It reads last() from the
                // view model and casts the result to State. When that state carries a job offer,
                // it asks for the offer to be marked presented, keyed by chat id and offer id.
                with(fragment.viewModel) {
                    val notification = (last() as InAppNotificationsViewModel.State).notification
                    if (notification is InAppNotification.JobOffer) {
                        markPresented(
                            JobOfferUseCase.EnqueueMarkOfferPresented.Input(
                                notification.chatId,
                                notification.id
                            )
                        )
                    }
                }
            }

            // Kind 11 is captured like kind 9. stateValue is the view model and owner is the
            // coordinate. The coordinate is wrapped in an ItinerarySelection and emitted with
            // tryEmit, which does not suspend. The cast requires the repository to be
            // ItinerarySelectionRepositoryImpl.
            11 -> {
                val model = stateValue as ItineraryViewModel
                val coordinate = owner as Coordinate
                val repository: ItinerarySelectionRepository = model.selectItineraryItem.repository
                (repository as ItinerarySelectionRepositoryImpl).updates
                    .tryEmit(ItinerarySelection(coordinate))
            }

            // Kind 12 fills the titles and the profile form from JobIntentProfileViewModel.State.
            12 -> {
                val state = stateValue as JobIntentProfileViewModel.State
                val fragment = owner as JobIntentProfileFragment
                fragment.topTitle.text = state.title
                fragment.subTitle.text = state.description1
                fragment.subTitle2.text = state.description2
                fragment.profileForm.bindProfile(state.licenses, state.experience, state.showSmsOptIn)
                // Comparing with == true treats a null flag the same as false, so missing values
                // hide the driver type and license sections.
                fragment.profileForm.showDriverInfo(
                    state.showDriverType == true,
                    state.showLicenses == true
                )
            }

            // Kind 13 copies the user id, licenses and experience from a loaded Profile into
            // JobProfileViewModel's state. All other fields of that state are kept.
            13 -> {
                val profile = stateValue as Profile
                val model = owner as JobProfileViewModel
                model.states.update {
                    it.copy(
                        userId = profile.userId,
                        licenses = profile.licenses.licenses,
                        experience = profile.experience.experience
                    )
                }
            }

            // Kind 14 hands each emitted MapOutlook to the landing finish use case to be stored.
            14 -> {
                val outlook = stateValue as MapOutlook
                val useCase = owner as LandingUseCase.Finish
                useCase.storeMapOutlook(outlook)
            }

            // Kind 15 shows exactly one landing section per phase. The progress indicator covers
            // both Blank and any Initialization phase.
            15 -> {
                val state = stateValue as LandingViewModel.State
                val fragment = owner as LandingFragment
                fragment.progress.isVisible = state.phase == LandingViewModel.State.Phase.Blank
                        || state.phase is LandingViewModel.State.Phase.Initialization
                fragment.eula.isVisible = state.phase == LandingViewModel.State.Phase.Eula
                fragment.tutorial.isVisible = state.phase == LandingViewModel.State.Phase.Tutorial
                val isError = state.phase is LandingViewModel.State.Phase.Error
                // The error text is written only in the Error phase. In other phases it keeps its
                // last value, but the error view is hidden anyway.
                if (isError) {
                    fragment.errorText.text =
                        (state.phase as LandingViewModel.State.Phase.Error).errorText
                }
                fragment.error.isVisible = isError
            }

            // Kind 16 is captured, with stateValue as the fragment and owner as the information
            // type. It is the only kind whose result is not Unit: it returns what readContentsOf
            // gives for the type's file name from the app's assets.
            16 -> {
                val fragment = stateValue as ShowInformationFragment
                val informationType = owner as InformationType
                return fragment.requireContext().assets.readContentsOf(informationType.fileName)
            }

            // Kind 17 submits the rows to the list adapter, which must be a MapContentListAdapter
            // or the cast throws.
            17 -> {
                val state = stateValue as MapContentViewModel.State
                val fragment = owner as MapContentFragment
                (fragment.container.adapter as MapContentListAdapter).submitList(state.rows)
            }

            // Kind 18 maps the landmarks setting's ordinal to a radio button id. For example,
            // ordinal 1 checks textured. An ordinal outside 0 to 2 throws
            // NoWhenBranchMatchedException.
            18 -> {
                val state = stateValue as LandmarksViewModel.State
                val id = when (state.landmarks.ordinal) {
                    0 -> R.id.off
                    1 -> R.id.textured
                    2 -> R.id.textureless
                    else -> throw NoWhenBranchMatchedException()
                }
                val fragment = owner as LandmarksFragment
                fragment.landmarksGroup.check(id)
            }

            // Kind 19 binds the map settings screen. The selected scheme card takes the theme's
            // colorSecondary, and the unselected one takes colorCard.
            19 -> {
                val state = stateValue as MapSettingsViewModel.State
                val fragment = owner as MapSettingsFragment
                fragment.normalScheme.setCardBackgroundColor(
                    if (state.normalScheme) {
                        fragment.requireContext().theme.resolveAttribute(R.attr.colorSecondary)
                    } else {
                        fragment.requireContext().getColor(R.color.colorCard)
                    }
                )
                fragment.normalSchemeLabel.setTextColor(
                    fragment.labelColor(state.normalScheme)
                )
                fragment.satelliteScheme.setCardBackgroundColor(
                    if (state.satelliteScheme) {
                        fragment.requireContext().theme.resolveAttribute(R.attr.colorSecondary)
                    } else {
                        fragment.requireContext().getColor(R.color.colorCard)
                    }
                )
                fragment.satelliteSchemeLabel.setTextColor(
                    fragment.labelColor(state.satelliteScheme)
                )
                // The tilt preset group is hidden whatever the state holds, even though the two
                // tilt switches below are still given their checked values.
                fragment.tiltPresetGroup.isVisible = false
                fragment.displayGroup.isVisible = state.displayAvailable
                fragment.uprightTiltPreset.isChecked = state.uprightTilt
                fragment.guidanceTiltPreset.isChecked = state.guidanceTilt
                fragment.weather.isChecked = state.weather
                // The traffic switch's visibility and its checked value come from separate fields,
                // so a hidden switch can still be checked.
                fragment.traffic.isVisible = state.trafficAvailable
                fragment.traffic.isChecked = state.traffic
                fragment.trafficIncidents.isChecked = state.trafficIncidents
                fragment.safetyCameras.isChecked = state.safetyCameras
                fragment.environmentalZones.isChecked = state.environmentalZones
                fragment.congestionZones.isChecked = state.congestionZones
                fragment.buildingFootprints.isChecked = state.buildingFootprints
                fragment.extrudedBuildings.isChecked = state.extrudedBuildings
                fragment.shadows.isChecked = state.shadows
                fragment.truckPreferredRoads.isChecked = state.truckPreferredRoads

                // Each disabled setting hides both its control and its divider, so no orphan
                // divider is left behind. Truck-preferred roads is the last row and hides only its
                // control.
                val disabledMapSettings: DisabledMapSettings = state.disabledMapSettings
                fragment.weather.isGone = disabledMapSettings.weather
                fragment.weatherDivider.isGone = disabledMapSettings.weather
                fragment.trafficInfo.isGone = disabledMapSettings.trafficFlow
                fragment.trafficDivider.isGone = disabledMapSettings.trafficFlow
                fragment.trafficIncidents.isGone = disabledMapSettings.trafficIncidents
                fragment.trafficIncidentsDivider.isGone = disabledMapSettings.trafficIncidents
                fragment.vehicleRestrictions.isGone = disabledMapSettings.vehicleRestriction
                fragment.vehicleRestrictionsDivider.isGone = disabledMapSettings.vehicleRestriction
                fragment.safetyCameras.isGone = disabledMapSettings.safetyCameras
                fragment.safetyCamerasDivider.isGone = disabledMapSettings.safetyCameras
                fragment.roadExitLabels.isGone = disabledMapSettings.roadExitLabels
                fragment.roadExitLabelsDivider.isGone = disabledMapSettings.roadExitLabels
                fragment.environmentalZones.isGone = disabledMapSettings.environmentalZones
                fragment.environmentalZonesDivider.isGone = disabledMapSettings.environmentalZones
                fragment.congestionZones.isGone = disabledMapSettings.congestionZones
                fragment.congestionZonesDivider.isGone = disabledMapSettings.congestionZones
                fragment.buildingFootprints.isGone = disabledMapSettings.buildingFootprints
                fragment.buildingFootprintsDivider.isGone = disabledMapSettings.buildingFootprints
                fragment.extrudedBuildings.isGone = disabledMapSettings.extrudedBuildings
                fragment.extrudedBuildingsDivider.isGone = disabledMapSettings.extrudedBuildings
                fragment.terrain.isGone = disabledMapSettings.terrain
                fragment.terrainDivider.isGone = disabledMapSettings.terrain
                fragment.landmarks.isGone = disabledMapSettings.landmarks
                fragment.landmarksDivider.isGone = disabledMapSettings.landmarks
                fragment.shadows.isGone = disabledMapSettings.shadows
                fragment.shadowsDivider.isGone = disabledMapSettings.shadows
                fragment.truckPreferredRoads.isGone = disabledMapSettings.truckPreferredRoads
            }

            // Kind 20 follows the same ordinal-to-radio-id mapping as kind 18, here for the road
            // exit labels setting: 0 is off, 1 is numbers only and 2 is on.
            20 -> {
                val state = stateValue as RoadExitLabelsViewModel.State
                val id = when (state.roadExitLabels.ordinal) {
                    0 -> R.id.off
                    1 -> R.id.numbers_only
                    2 -> R.id.on
                    else -> throw NoWhenBranchMatchedException()
                }
                val fragment = owner as RoadExitLabelsFragment
                fragment.roadExitLabelsGroup.check(id)
            }

            // Kinds 21 to 28 run in helper methods that return Unit. Returning that directly skips
            // the shared return at the end.
            21 -> return applyTerrain()
            22 -> return applyTextSize()
            23 -> return applyTrafficFlow()
            24 -> return applyCountryDetail()
            25 -> return applyOfflineSettings()
            26 -> return applyParkingAvailabilityViewModel()
            27 -> return applyParkingAvailabilityFragment()
            28 -> return applyPlaceRefinement()
            else -> {
                // The fallback handles PlaceStreetViewViewModel.State. It is reached for kind 29
                // and for any other unmatched kind.
                val state = stateValue as PlaceStreetViewViewModel.State
                val coordinate = state.coordinate
                val fragment = owner as PlaceStreetViewFragment

                // The position is captured before the asynchronous request. When the panorama
                // callback runs later, it moves to the coordinate of the state that triggered this
                // call.
                val latLng = LatLng(coordinate.latitude, coordinate.longitude)
                fragment.streetViewFragment.getStreetViewPanoramaAsync { streetViewPanorama ->
                    streetViewPanorama.setPosition(latLng)
                }
            }
        }
        // Every branch that does not return earlier ends here, which completes the lambda with
        // Unit.
        return Unit
    }

    /**
     * Maps the terrain ordinal to a radio id: 0 is off, 1 is three_d and 2 is hillshade. Any other
     * ordinal throws NoWhenBranchMatchedException.
     */
    private fun applyTerrain(): Unit {
        val state = stateValue as TerrainViewModel.State
        val id = when (state.terrain.ordinal) {
            0 -> R.id.off
            1 -> R.id.three_d
            2 -> R.id.hillshade
            else -> throw NoWhenBranchMatchedException()
        }
        val fragment = owner as TerrainFragment
        fragment.terrainGroup.check(id)
    }

    /**
     * Both preview maps are centered on the same outlook, but each one gets its own scheme. Each
     * card and label shows its selection with the same colors used for the map scheme cards in
     * kind 19.
     */
    private fun applyTextSize(): Unit {
        val state = stateValue as TextSizeViewModel.State
        val fragment = owner as TextSizeFragment
        fragment.defaultSizeMap.setCenter(state.mapOutlook)
        fragment.largeSizeMap.setCenter(state.mapOutlook)
        fragment.defaultSize.setCardBackgroundColor(
            if (state.defaultSize) {
                fragment.requireContext().theme.resolveAttribute(R.attr.colorSecondary)
            } else {
                fragment.requireContext().getColor(R.color.colorCard)
            }
        )
        fragment.defaultSizeLabel.setTextColor(
            fragment.labelColor(state.defaultSize)
        )
        fragment.defaultSizeMap.setScheme(state.defaultMapScheme)
        fragment.largeSize.setCardBackgroundColor(
            if (state.largeSize) {
                fragment.requireContext().theme.resolveAttribute(R.attr.colorSecondary)
            } else {
                fragment.requireContext().getColor(R.color.colorCard)
            }
        )
        fragment.largeSizeLabel.setTextColor(
            fragment.labelColor(state.largeSize)
        )
        fragment.largeSizeMap.setScheme(state.largeMapScheme)
    }

    /**
     * Maps the traffic flow ordinal to a radio id: 0 is off, 1 is without free flow and 2 is with
     * free flow. Any other ordinal throws.
     */
    private fun applyTrafficFlow(): Unit {
        val state = stateValue as TrafficFlowViewModel.State
        val id = when (state.trafficFlow.ordinal) {
            0 -> R.id.off
            1 -> R.id.without_free_flow
            2 -> R.id.with_free_flow
            else -> throw NoWhenBranchMatchedException()
        }
        val fragment = owner as TrafficFlowFragment
        fragment.trafficFlowGroup.check(id)
    }

    /**
     * Sets the toolbar title, then submits the rows to the map list adapter, which must be a
     * CountryDetailAdapter.
     */
    private fun applyCountryDetail(): Unit {
        val state = stateValue as CountryDetailViewModel.State
        val fragment = owner as CountryDetailFragment
        fragment.toolbar.title = state.title
        (fragment.mapList.adapter as CountryDetailAdapter).submitList(state.rows)
    }

    /**
     * Submits the rows to the map list adapter, which must be an OfflineSettingsAdapter or the
     * cast throws.
     */
    private fun applyOfflineSettings(): Unit {
        val state = stateValue as OfflineSettingsViewModel.State
        val fragment = owner as OfflineSettingsFragment
        (fragment.mapList.adapter as OfflineSettingsAdapter).submitList(state.rows)
    }

    /**
     * Copies the parking id, the parking flag, the user's selected status and the rows from the
     * emitted state into the view model's state flow. Any other fields already in the flow are
     * kept.
     */
    private fun applyParkingAvailabilityViewModel(): Unit {
        val state = stateValue as ParkingAvailabilityViewModel.State
        val model = owner as ParkingAvailabilityViewModel
        model.states.update {
            it.copy(
                parkingId = state.parkingId, isParking = state.isParking,
                userSelectedStatus = state.userSelectedStatus, rows = state.rows
            )
        }
    }

    /**
     * Binds the parking availability card. The whole view is hidden when the place is not a
     * parking, and then nothing else is touched.
     */
    private fun applyParkingAvailabilityFragment(): Unit {
        val state = stateValue as ParkingAvailabilityViewModel.State
        val fragment = owner as ParkingAvailabilityFragment
        val rows = state.rows

        fragment.requireView().isVisible = state.isParking
        if (state.isParking) {
            fragment.noUpdates.isVisible = rows.isEmpty()
            // The report views are indexed in ParkingStatus declaration order, so reportViews
            // needs at least one view per entry or the lookup throws. Only the view for the user's
            // selected status is bound as selected.
            ParkingStatus.entries.forEachIndexed { index, parkingStatus ->
                val parkingReportedView = fragment.reportViews[index]
                val isSelected = parkingStatus == state.userSelectedStatus
                parkingReportedView.bindView(parkingStatus, isSelected)
            }

            // With no rows, every status view is hidden, and only the noUpdates view stays shown.
            if (rows.isEmpty()) {
                setVisibility(
                    false, *fragment.statusViews.toTypedArray()
                )
            } else {
                // Rows and status views are matched by index. For example, with 2 rows and 3
                // status views, the first two are bound and the third is made invisible, keeping
                // its space. Rows beyond the last view are not shown.
                fragment.statusViews.forEachIndexed { index, parkingStatusView ->
                    val row = rows.getOrNull(index)
                    row?.let { parkingStatusView.bindView(it.status.status, it.date, it.time) }
                    parkingStatusView.isInvisible = row == null
                }
            }
        }
    }

    /**
     * Binds the place refinement screen. The mode chooses the button texts and layout, and then
     * the map scheme, crosshair, hint, outlook and markers are applied for every mode.
     */
    private fun applyPlaceRefinement(): Unit {
        val state = stateValue as PlaceRefinementViewModel.State
        val mode = state.mode
        val fragment = owner as PlaceRefinementFragment

        // editButton may be null, and then the edit visibility is skipped. Cancel is hidden only
        // in the add and edit truck-entrance modes.
        fragment.editButton?.isVisible = mode is RefinementSource.SelectTruckEntrance
        fragment.selectLocationCancel.isVisible = mode !is RefinementSource.AddTruckEntrance
                && mode !is RefinementSource.EditTruckEntrance
        if (mode is RefinementSource.AddTruckEntrance) {
            fragment.selectLocationConfirm.setText(R.string.truck_entrance_select_entrance)
            fragment.toolbar.setTitle(R.string.truck_entrance_select)
        } else if (mode is RefinementSource.SelectTruckEntrance) {
            // The select mode stacks the buttons vertically and stretches both to full width.
            // Layout changes made here are not undone by the other modes.
            fragment.selectLocationSheet.orientation = LinearLayout.VERTICAL
            (fragment.selectLocationConfirm.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the left margin is cleared. The existing top, right and bottom margins are
                // written back unchanged.
                setMargins(0, topMargin, rightMargin, bottomMargin)
            }
            fragment.selectLocationCancel.layoutParams.width =
                ConstraintLayout.LayoutParams.MATCH_PARENT
            fragment.selectLocationConfirm.layoutParams.width =
                ConstraintLayout.LayoutParams.MATCH_PARENT
            fragment.toolbar.setTitle(R.string.truck_entrance_select)
            fragment.selectLocationCancel.setText(R.string.truck_entrance_go_to_address)
            fragment.selectLocationConfirm.setText(R.string.truck_entrance_go_to)
        } else if (mode is RefinementSource.EditTruckEntrance) {
            fragment.selectLocationConfirm.setText(R.string.truck_entrance_confirm)
        }

        fragment.mapFragment.updateMapScheme(state.mapScheme)
        fragment.selectLocationCrosshair.setImageResource(state.imageCrosshairId)
        fragment.switchScheme.setIconId(state.mapSchemeIcon)

        // The outlook is applied only when the state carries one, and only once the map is ready.
        // A null outlook leaves the camera where it is.
        val mapOutlookState = state.mapOutlookState
        val animate = state.mapOutlookAnimation
        if (mapOutlookState != null) {
            fragment.mapFragment.withMapReady {
                setMapOutlook(mapOutlookState, animate)
            }
        }

        fragment.hint.isVisible = state.hintVisible
        fragment.selectLocationCrosshair.isVisible = state.crosshairVisible
        val mapFragment = fragment.mapFragment
        val markerState = state.markerState
        // Markers are reapplied on every state, once the map is ready, even when the marker state
        // has not changed.
        mapFragment.withMapReady {
            mapFragment.setMarkers(markerState)
        }
    }

    // Kinds 9, 11 and 16 keep their captured values instead of the emitted one
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return if (kind == 9 || kind == 11 || kind == 16) {
            // The value passed in is discarded here. The new instance reuses this instance's
            // stateValue, so every run of a captured kind acts on the same object.
            HudFragmentOnBindStates(stateValue, owner, completion as Continuation<Any?>, kind)
        } else {
            // Every other kind gets a fresh instance whose stateValue is the emitted value. This
            // way successive emissions never share or overwrite each other's value.
            HudFragmentOnBindStates(owner, completion as Continuation<Any?>, kind).apply {
                stateValue = value
            }
        }
    }

    /**
     * This is the Function2 entry point. p1 is the emitted value and p2 is the caller's
     * continuation. It builds the instance through create and runs its body at once with a
     * successful Unit result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as HudFragmentOnBindStates)
            .invokeSuspend(Result.success(Unit))
    }

    /**
     * sizes picks the first size in picture-in-picture, the second in landscape and the third
     * otherwise. For example, sizes(false, fragment, 10.0f, 24.0f, 20.0f) returns 24.0f in
     * landscape and 20.0f in portrait. The result stays a Number, so callers convert it with toInt
     * or toFloat.
     */
    companion object {
        // Picture-in-picture size first, otherwise the landscape or the portrait one
        fun sizes(
            first: Boolean, fragment: UpcomingManeuverFragment,
            firstSize: Number, secondSize: Number, thirdSize: Number
        ): Number = if (first) firstSize
            else if (fragment.resources.isLandscape) secondSize
            else thirdSize
    }
}
