/*
 * Shows a four-step progress indicator. It inflates its layout into itself and groups each step's
 * number text with the image and connecting line that lead into that step. The fragment reads
 * stepViewsList by index, matching each index to a pager position, to switch the number texts on
 * and off.
 */
package trucker.feature.profile.system

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.bindView

internal class ProfileProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(
        context,
        attrs,
        0
) {

    private val firstStepImage by bindView<ImageView>(R.id.first_step_image)
    private val secondStepImage by bindView<ImageView>(R.id.second_step_image)
    private val thirdStepImage by bindView<ImageView>(R.id.third_step_image)

    private val firstStepLine by bindView<View>(R.id.first_step_line)
    private val secondStepLine by bindView<View>(R.id.second_step_line)
    private val thirdStepLine by bindView<View>(R.id.third_step_line)

    private val firstStepText by bindView<TextView>(R.id.first_step_text)
    private val secondStepText by bindView<TextView>(R.id.second_step_text)
    private val thirdStepText by bindView<TextView>(R.id.third_step_text)
    private val fourthStepText by bindView<TextView>(R.id.fourth_step_text)

    val stepViewsList: List<StepViews>

    init {
        // The list is built after inflation so that the bound child views exist when it reads
        // them.
        View.inflate(context, R.layout.top_driver_profile_progress, this)
        stepViewsList = listOf(
                StepViews(firstStepText, null, null),
                StepViews(secondStepText, firstStepImage, firstStepLine),
                StepViews(thirdStepText, secondStepImage, secondStepLine),
                StepViews(fourthStepText, thirdStepImage, thirdStepLine)
        )
    }

    /**
     * Holds the views for one step. The first step has no preceding image or line, so only its
     * entry has null image and view.
     */
    data class StepViews(
            val numberText: TextView,
            val image: ImageView?,
            val view: View?
    )
}
