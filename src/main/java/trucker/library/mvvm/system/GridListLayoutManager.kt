/*
 * Grid layout manager that turns off predictive item animations for its RecyclerView.
 */
package trucker.library.mvvm.system

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class GridListLayoutManager(
    context: Context?,
    spanCount: Int,
) : GridLayoutManager(
    context, spanCount
) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
