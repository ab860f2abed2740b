/*
 * A custom FrameLayout form that inflates its own layout and binds the child views it needs: a
 * title, driver-type, licence and experience chip groups, an SMS opt-in checkbox and an apply
 * button. The expected order is init for the text, then showDriverInfo and bindProfile to push
 * model values into the chips, then onUpdate to collect user edits. onUpdate turns checked chip
 * ids back into License, Experience and DriverTypes values, using the inverse of bindProfile's
 * mapping, so a value read from the model comes back unchanged. bindApply can be called at any
 * time to gate the apply button.
 */
package trucker.common.profile.system

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.google.android.material.chip.ChipGroup
import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import trucker.common.android.system.checkedChanges
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Experience.EMPTY
import trucker.common.profile.model.Experience.FIRST_MONTHS
import trucker.common.profile.model.Experience.FIRST_YEAR
import trucker.common.profile.model.Experience.NONE
import trucker.common.profile.model.Experience.SECOND_MONTHS
import trucker.common.profile.model.Experience.SECOND_YEAR
import trucker.common.profile.model.License
import trucker.library.mvvm.system.bindView

class ProfileInformationForm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view before any bound child is read, so every bindView
     * lookup below finds its id.
     */
    init {
        View.inflate(context, R.layout.profile_information_form, this)
    }

    private val title by bindView<TextView>(R.id.form_title)

    private val driverTypeTitle by bindView<TextView>(R.id.driver_type_title)
    internal val driverTypeGroup by bindView<ChipGroup>(R.id.driver_type_group)

    private val driverTypeForm by bindView<Group>(R.id.driver_type)

    private val cdlForm by bindView<Group>(R.id.form_cdl)
    internal val cdl by bindView<ChipGroup>(R.id.form_cdl_group)

    private val experienceTitle by bindView<TextView>(R.id.form_experience_title)
    internal val experience by bindView<ChipGroup>(R.id.form_experience_group)

    internal val smsOption by bindView<CheckBox>(R.id.form_sms_option)
    private val smsOptionText by bindView<TextView>(R.id.form_sms_option_text)
    private val smsOptIn by bindView<Group>(R.id.sms_opt_in)

    private val formApply by bindView<Button>(R.id.form_apply)

    fun init(
        title: String,
        smsInfo: String,
        privacyPolicyLink: String,
        privacyPolicy: String,
    ) {
        // A blank title hides the title view rather than showing empty space.
        if (title.isNotBlank()) {
            this.title.text = title
        } else {
            this.title.visibility = GONE
        }

        // The trailing space separates the info text from the link. With smsInfo "Get texts" (9
        // chars) the builder holds 10 chars, so start is 10; appending "Privacy" makes end 17.
        val smsOption = SpannableStringBuilder("$smsInfo ")
        val start = smsOption.length
        smsOption.append(privacyPolicy)
        val end = smsOption.length
        if (start >= 0 && end >= 0 && start <= end) {
            // Only the policy text carries the URLSpan, so only that part opens the link.
            smsOption.setSpan(
                URLSpan(privacyPolicyLink),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        smsOptionText.text = smsOption
        // Without LinkMovementMethod the URLSpan would not react to taps.
        smsOptionText.movementMethod = LinkMovementMethod.getInstance()
        // The local smsOption shadows the field, so this.smsOption refers to the CheckBox. Tapping
        // the label outside the link toggles the box.
        smsOptionText.setOnClickListener { this.smsOption.performClick() }

        // Each call appends another asterisk, so init is meant to run once per view.
        driverTypeTitle.markAsterisk()
        experienceTitle.markAsterisk()
    }

    fun showDriverInfo(showType: Boolean, showCdl: Boolean) {
        driverTypeForm.isVisible = showType
        cdlForm.isVisible = showCdl
    }

    fun bindProfile(
        licenses: List<License>,
        experience: Experience,
        showSmsOption: Boolean,
    ) {
        smsOptIn.isVisible = showSmsOption
        // NONE and EMPTY both select the none chip, so onUpdate later reports NONE for either.
        this.experience.check(
            when (experience) {
                FIRST_MONTHS -> R.id.half_year
                SECOND_MONTHS -> R.id.one_year
                FIRST_YEAR -> R.id.two_years
                SECOND_YEAR -> R.id.more_two_years
                NONE -> R.id.none
                EMPTY -> R.id.none
            }
        )

        // The driver type is always reset to company driver; no driver type is taken from the
        // profile.
        driverTypeGroup.check(R.id.company_driver)

        // check only adds a selection here. No licence chip is unchecked, so earlier selections
        // may stay depending on the group's selection mode.
        licenses
            .forEach { license ->
                when (license) {
                    License.CDL_A -> R.id.cdl_a
                    License.CDL_B -> R.id.cdl_b
                    License.CDL_C -> R.id.cdl_c
                }.let { cdl.check(it) }
            }
    }

    fun bindApply(enable: Boolean) {
        formApply.isEnabled = enable
    }

    /**
     * Suspends inside coroutineScope until the caller's coroutine is cancelled, because the four
     * collectors launched below keep it open. The apply click listener is not cleared when this
     * returns.
     */
    suspend fun onUpdate(
        onApply: () -> Unit,
        onLicensesChanged: (List<License>) -> Unit,
        onExperienceChanged: (Experience) -> Unit,
        onDriverTypeChanged: (DriverTypes) -> Unit,
        onSmsOption: (Boolean) -> Unit,
    ) {
        coroutineScope {
            formApply.setOnClickListener {
                onApply()
            }

            // drop(1) skips the current state so only user changes are reported
            experience.checkedChanges()
                .drop(1)
                .onEach {
                    // Only the first checked id is used, and any unmapped id becomes EMPTY.
                    onExperienceChanged(
                        when (it.first()) {
                            R.id.half_year -> FIRST_MONTHS
                            R.id.one_year -> SECOND_MONTHS
                            R.id.two_years -> FIRST_YEAR
                            R.id.more_two_years -> SECOND_YEAR
                            R.id.none -> NONE
                            else -> EMPTY
                        }
                    )
                }
                .launchIn(this)

            driverTypeGroup.checkedChanges()
                .drop(1)
                .onEach {
                    // Ids outside the listed chips are reported as DriverTypes.EMPTY.
                    onDriverTypeChanged(
                        when (it.first()) {
                            R.id.company_driver -> DriverTypes.COMPANY_DRIVER
                            R.id.lease_operator -> DriverTypes.LEASE_OPERATOR
                            R.id.owner_operator -> DriverTypes.OWNER_OPERATOR
                            R.id.independent_operator -> DriverTypes.INDEPENDENT_OPERATOR
                            R.id.fleet_manager -> DriverTypes.FLEET_MANAGER
                            R.id.other -> DriverTypes.OTHER
                            else -> DriverTypes.EMPTY
                        })
                }
                .launchIn(this)

            // Every checked licence chip is mapped, so several licences can be reported at once.
            // An unknown id throws from error(), which fails the whole coroutineScope.
            cdl.checkedChanges()
                .drop(1)
                .onEach { ids ->
                    onLicensesChanged(
                        ids.map { id ->
                            when (id) {
                                R.id.cdl_a -> License.CDL_A
                                R.id.cdl_b -> License.CDL_B
                                R.id.cdl_c -> License.CDL_C
                                else -> error("No license for chipId = $id")
                            }
                        }
                    )
                }
                .launchIn(this)

            smsOption.checkedChanges()
                .drop(1)
                .onEach {
                    // it is the checkbox's new checked state.
                    onSmsOption(it)
                }
                .launchIn(this)
        }
    }
}

/** Marks a form title as required: a red asterisk after its text. */
private fun TextView.markAsterisk() {
    // Copying text into a SpannableStringBuilder keeps any existing spans. For example
    // "Experience" becomes "Experience *", and the red span covers only the final character.
    val marked = SpannableStringBuilder(text).append(" *")
    marked.setSpan(ForegroundColorSpan(Color.RED), marked.length - 1, marked.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = marked
}
