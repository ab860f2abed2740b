/*
 * Material switch that wraps each listener in SwitchCheckedListener, so callbacks reach it only
 * while the view is pressed.
 */
package trucker.common.android.system

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import com.google.android.material.switchmaterial.SwitchMaterial

class Switch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchMaterial(context, attrs) {

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Null passes through unwrapped, so clearing the listener drops any earlier wrapper.
        return if (listener == null) {
            super.setOnCheckedChangeListener(null)
        } else super.setOnCheckedChangeListener(SwitchCheckedListener(listener))
    }
}
