package trucker.common.android.system

import android.widget.CompoundButton

/** Forwards only check changes made by the user pressing the button. */
class SwitchCheckedListener(
    private val listener: CompoundButton.OnCheckedChangeListener
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Changes made while the view is not pressed, such as programmatic setChecked calls, are
        // dropped.
        if (view.isPressed) {
            listener.onCheckedChanged(view, isChecked)
        }
    }
}
