/*
 * Linear layout manager with the default vertical orientation and predictive item animations
 * turned off.
 */
package trucker.library.mvvm.system

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ListLayoutManager(
    context: Context
) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
