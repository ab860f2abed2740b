/*
 * A single View.OnClickListener serves many unrelated screens: the constructor fixes a target
 * object and a classId, and each click runs the one branch that classId selects. The target is
 * stored as Any and cast inside that branch, so a target whose type does not match its classId
 * fails with ClassCastException on the first click, not at construction. Most branches forward the
 * click to the target's view model, either by passing one of its members to ViewGroupUtils.invoke
 * or by launching a coroutine block in its viewModelScope. A few branches work on views directly:
 * clearing or masking text in Material text fields, and expanding or collapsing rows in the report
 * type list.
 */
package com.facebook.internal

import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewModelScope
import androidx.transition.ViewGroupUtils

import com.facebook.login.DeviceAuthDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import com.here.sdk.core.engine.SDKNativeEngine
import com.truckersreport.hammer.R

import kotlinx.coroutines.launch

import trucker.common.feedback.system.FeedbackSuccessFragment
import trucker.common.location.system.NoLocationFixDescriptionFragment
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.system.UpdatingProgressFragment
import trucker.common.profile.system.ProfileInformationForm
import trucker.feature.chat.system.ChatAdapterExternalSyntheticLambda0
import trucker.feature.chat.system.ChatAdapterExternalSyntheticLambda2
import trucker.feature.debug.system.LocalConfigFragment
import trucker.feature.debug.system.RemoteConfigTextFragment
import trucker.feature.debug.system.UsageStatsFragment
import trucker.feature.guidance.settings.system.JunctionFragment
import trucker.feature.guidance.system.AlternativeRouteFragment
import trucker.feature.guidance.system.HudFragment
import trucker.feature.guidance.system.ManeuverDirectionHintFragment
import trucker.feature.job.intent.system.JobIntentThanksFragment
import trucker.feature.job.offer.system.VictoryFragment
import trucker.feature.landing.presentation.LandingViewModel2
import trucker.feature.map.content.system.MapContentFragment
import trucker.feature.offline.presentation.OfflineSettingsViewModel1
import trucker.feature.offline.system.OfflineSettingsAdapter
import trucker.feature.parking.availability.system.ParkingStatusUpdateFragment
import trucker.feature.poi.presentation.PoiOverviewViewModel1
import trucker.feature.poi.reviews.system.PoiReviewPhotosAdapter
import trucker.feature.poi.reviews.system.PoiReviewsSavedFragment
import trucker.feature.profile.verification.presentation.WebProfileVerificationViewModelOnRetry1
import trucker.feature.profile.verification.system.StartUsingFragment
import trucker.feature.profile.verification.system.WebProfileVerificationFragment
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.feature.report.management.system.ReportTypeListFragment
import trucker.feature.report.management.system.ReportUpdatedFragment
import trucker.feature.report.system.RoutingNewReportFragment

// Click listener shared by several screens; classId selects the action run on target.
public final class WebDialogExternalSyntheticLambda2(val target: Any, val classId: Int) : View.OnClickListener {
    /**
     * The clicked view is used only by the text-field branches, the chat branch and the
     * report-type branch. Every other branch ignores it and acts only on target.
     */
    override fun onClick(view: View) {
        // Every branch after 0 through 28 falls to the else case. So any other classId, whether
        // negative or above 28, is handled as a RoutingNewReportFragment.
        when (classId) {
            0 -> {
                (target as WebDialog).cancel()
            }
            1 -> {
                (target as DeviceAuthDialog).onCancel()
            }
            2 -> {
                (target as MaterialDatePicker<*>).dateSelector
                throw NullPointerException()
            }
            3 -> {
                // Clears the field behind a clear-text end icon. When the delegate has no EditText
                // attached, the click does nothing and the icon state is left unchanged.
                val clearTextEndIconDelegate = target as ClearTextEndIconDelegate
                if (clearTextEndIconDelegate.editText != null) {
                    val text = clearTextEndIconDelegate.editText.text
                    // Focus moves to the EditText only when the clicked icon view itself has
                    // focus, so a field the user was not in is not pulled into focus by the clear.
                    if (view.hasFocus()) {
                        clearTextEndIconDelegate.editText.requestFocus()
                    }
                    if (text != null) {
                        text.clear()
                    }
                    // Refreshed after the clear so the icon reflects the now-empty text.
                    clearTextEndIconDelegate.refreshIconState()
                }
            }
            4 -> {
                (target as DropdownMenuEndIconDelegate).showHideDropdown()
            }
            5 -> {
                val passwordToggleEndIconDelegate = target as PasswordToggleEndIconDelegate
                // Toggles password masking on the delegate's EditText. It does nothing when no
                // EditText is attached.
                if (passwordToggleEndIconDelegate.editText != null) {
                    // Captured before the transformation changes, because swapping the
                    // transformation method re-applies the text and can move the cursor.
                    val selectionEnd = passwordToggleEndIconDelegate.editText.selectionEnd
                    val isPasswordHidden = passwordToggleEndIconDelegate.editText != null &&
                        passwordToggleEndIconDelegate.editText.transformationMethod is PasswordTransformationMethod
                    // A PasswordTransformationMethod means the text is currently masked. Removing
                    // it shows the text; any other state, including null, gets masking put back
                    // on.
                    if (isPasswordHidden) {
                        passwordToggleEndIconDelegate.editText.transformationMethod = null
                    } else {
                        passwordToggleEndIconDelegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // TextView reports -1 when there is no selection. That case is skipped so
                    // setSelection is never given a negative index. For example, a cursor at 5 is
                    // restored to 5 after the toggle.
                    if (selectionEnd >= 0) {
                        passwordToggleEndIconDelegate.editText.setSelection(selectionEnd)
                    }
                    // Refreshed last so the toggle icon matches the masking state just applied.
                    passwordToggleEndIconDelegate.refreshIconState()
                }
            }
            6 -> {
                val feedbackSuccessFragment = target as FeedbackSuccessFragment
                // This branch and the others like it hand a member of the fragment's or adapter's
                // view model to ViewGroupUtils.invoke. The view itself is not touched here.
                ViewGroupUtils.invoke(feedbackSuccessFragment.viewModel.closeFeedbackSuccess)
            }
            7 -> {
                ViewGroupUtils.invoke((target as NoLocationFixDescriptionFragment).viewModel.closeDescription)
            }
            8 -> {
                val updatingProgressFragment = target as UpdatingProgressFragment
                ViewGroupUtils.invoke(updatingProgressFragment.viewModel.cancel)
            }
            9 -> {
                // Delegates to the form's own init lambda, passing the form as its receiver.
                ProfileInformationForm.`init$lambda$0`(target as ProfileInformationForm)
            }
            // Forwards the clicked view to the chat adapter's lambda, which decides what the click
            // means.
            10 -> {
                (target as ChatAdapterExternalSyntheticLambda0).invoke(view)
            }
            11 -> {
                val localConfigFragment = target as LocalConfigFragment
                ViewGroupUtils.invoke(localConfigFragment.viewModel.restartApp)
            }
            12 -> {
                val remoteConfigTextFragment = target as RemoteConfigTextFragment
                // Closes the dialog that hosts the remote config text. requireDialog throws
                // IllegalStateException if the fragment is not showing as a dialog.
                remoteConfigTextFragment.requireDialog().dismiss()
            }
            13 -> {
                val usageStatsFragment = target as UsageStatsFragment
                usageStatsFragment.viewModel
                // Touches the HERE SDK manager so it is initialized before the engine is read
                HereSDKManager
                // getSharedInstance can return null when no shared engine exists. In that case
                // neither the persistent nor the cached usage stats are cleared.
                val sharedInstance = SDKNativeEngine.getSharedInstance()
                if (sharedInstance != null) {
                    sharedInstance.clearPersistentUsageStats()
                    sharedInstance.clearUsageStatsCache()
                }
            }
            14 -> {
                val junctionFragment = target as JunctionFragment
                ViewGroupUtils.invoke(junctionFragment.viewModel.closeJunction)
            }
            15 -> {
                val alternativeRouteFragment = target as AlternativeRouteFragment
                val alternativeRouteViewModel = alternativeRouteFragment.viewModel
                // The block runs in viewModelScope, so it is cancelled if the view model is
                // cleared before it finishes. The same holds for the launches in branches 16, 21
                // and 26.
                alternativeRouteViewModel.viewModelScope.launch(block = PoiOverviewViewModel1(alternativeRouteViewModel, null, 8))
            }
            16 -> {
                val hudFragment = target as HudFragment
                val hudViewModel = hudFragment.viewModel
                hudViewModel.viewModelScope.launch(block = LandingViewModel2(hudViewModel, null, 14))
            }
            17 -> {
                val maneuverDirectionHintFragment = target as ManeuverDirectionHintFragment
                ViewGroupUtils.invoke(maneuverDirectionHintFragment.viewModel.disableManeuverDirectionHint)
            }
            18 -> {
                ViewGroupUtils.invoke((target as JobIntentThanksFragment).viewModel.onContinue)
            }
            19 -> {
                val victoryFragment = target as VictoryFragment
                ViewGroupUtils.invoke(victoryFragment.viewModel.jobList)
            }
            20 -> {
                val mapContentFragment = target as MapContentFragment
                ViewGroupUtils.invoke(mapContentFragment.viewModel.clearMapContent)
            }
            21 -> {
                val offlineSettingsViewModel = (target as OfflineSettingsAdapter).viewModel
                // The adapter supplies the view model here, so a row click in the list starts the
                // work without going through a fragment.
                offlineSettingsViewModel.viewModelScope.launch(block = OfflineSettingsViewModel1(offlineSettingsViewModel, null, 1))
            }
            // This is the one view-model branch that calls a method directly rather than going
            // through ViewGroupUtils.invoke or a coroutine.
            22 -> {
                (target as ParkingStatusUpdateFragment).viewModel.stopTimerAndCloseDialog()
            }
            23 -> {
                ViewGroupUtils.invoke((target as PoiReviewPhotosAdapter).viewModel.selectPhoto)
            }
            24 -> {
                ViewGroupUtils.invoke((target as PoiReviewsSavedFragment).viewModel.goBack)
            }
            25 -> {
                val startUsingFragment = target as StartUsingFragment
                ViewGroupUtils.invoke(startUsingFragment.viewModel.navigateToDiscover)
            }
            26 -> {
                val webProfileVerificationFragment = target as WebProfileVerificationFragment
                val webProfileVerificationViewModel = webProfileVerificationFragment.viewModel
                webProfileVerificationViewModel.viewModelScope.launch(block = WebProfileVerificationViewModelOnRetry1(webProfileVerificationViewModel, null, 0))
            }
            27 -> {
                val reportTypeListFragment = target as ReportTypeListFragment
                // Expands or collapses a report type header inside the fragment's container. The
                // header keeps its expanded flag and its list of reasons as view tags. Clicks on
                // views that are not TextViews are ignored.
                if (view is TextView) {
                    val tag = view.getTag(R.id.expanded_type_id)
                    // A missing or non-Boolean expanded tag counts as collapsed, so the first
                    // click on a fresh header always expands it.
                    if ((tag as? Boolean) == true) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
                        view.setTag(R.id.expanded_type_id, false)
                        // The reason rows sit directly after their header in the container, so the
                        // header's own index marks where the block starts.
                        val indexOfChild = reportTypeListFragment.container.indexOfChild(view)
                        val tag2 = view.getTag(R.id.expanded_reasons_id)
                        val list = tag2 as? List<*>
                        // Removes as many children after the header as the reasons list holds. For
                        // example, a header at index 3 with 2 reasons removes the children at 4
                        // and 5. A missing list removes 0 views.
                        reportTypeListFragment.container.removeViews(indexOfChild + 1, list?.size ?: 0)
                    } else {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0)
                        view.setTag(R.id.expanded_type_id, true)
                        // This index is advanced before each insert, so the first reason lands at
                        // header+1 and the next ones follow in list order.
                        var indexOfChild2 = reportTypeListFragment.container.indexOfChild(view)
                        val tag3 = view.getTag(R.id.expanded_reasons_id)
                        val iterable = tag3 as? List<*>
                        if (iterable != null) {
                            for (item in iterable) {
                                // Items that are not RoutingQualityIssueState are skipped and add
                                // no row.
                                val routingQualityIssueState = item as? ReportTypeViewModel.State.RoutingQualityIssueState
                                if (routingQualityIssueState != null) {
                                    val appCompatTextView = AppCompatTextView(reportTypeListFragment.requireContext(), null)
                                    // Reason rows get a larger left padding than top, right and
                                    // bottom, which sets them in from the header.
                                    appCompatTextView.setPadding(reportTypeListFragment.dp28, reportTypeListFragment.dp16, reportTypeListFragment.dp16, reportTypeListFragment.dp16)
                                    appCompatTextView.setTextAppearance(R.style.TextAppearance_Trucker_Subtitle1)
                                    appCompatTextView.ellipsize = TextUtils.TruncateAt.END
                                    appCompatTextView.setLines(1)
                                    appCompatTextView.text = routingQualityIssueState.label
                                    // Each reason row carries its own listener, built with the
                                    // fragment and that row's state, so a tap on it acts on that
                                    // specific issue.
                                    appCompatTextView.setOnClickListener(ChatAdapterExternalSyntheticLambda2(18, reportTypeListFragment, routingQualityIssueState))
                                    // Increment-then-insert keeps the rows contiguous. With the
                                    // header at 3 and two reasons, the rows go in at 4 and then 5.
                                    indexOfChild2++
                                    reportTypeListFragment.container.addView(appCompatTextView, indexOfChild2)
                                }
                            }
                        }
                    }
                }
            }
            28 -> {
                ViewGroupUtils.invoke((target as ReportUpdatedFragment).viewModel.closeDialog)
            }
            else -> {
                // This branch serves as the default, so it also receives every classId not listed
                // above.
                val routingNewReportFragment = target as RoutingNewReportFragment
                ViewGroupUtils.invoke(routingNewReportFragment.viewModel.closeRoutingNewReport)
            }
        }
    }
}
