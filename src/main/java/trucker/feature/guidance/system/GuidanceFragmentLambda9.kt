/*
 * Long-click handler shared by three screens and picked by classId. Id 0 opens a dialog on
 * GuidanceFragment that asks for a simulation speed factor for the given guidance state. Id 1
 * deletes the given favorite through the list adapter's view model, and any other id opens truck
 * type editing for the given row. Every case returns true, so the long click is consumed and not
 * also handled as a plain click.
 */
package trucker.feature.guidance.system

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.feature.favorite.list.system.FavoriteListAdapter
import trucker.feature.guidance.presentation.GuidanceViewModel
import trucker.feature.truckspec.presentation.TruckTypeViewModel
import trucker.feature.truckspec.system.TruckTypeAdapter

internal class GuidanceFragmentLambda9(classId: Int, f: Any, f1: Any) : View.OnLongClickListener {

    private val classId = classId
    private val target = f
    private val argument = f1

    override fun onLongClick(it: View?): Boolean {
        when (classId) {
            0 -> {
                (target as GuidanceFragment).apply {
                    // The state is captured at the long press, so the dialog simulates along the
                    // route known at that moment, not a later one.
                    val state = argument as GuidanceViewModel.State
                    val edittext = EditText(requireContext()).apply {
                        // The field is prefilled with 3.0, which is inside the accepted range of
                        // 0.1 to 10.
                        setText("3.0")
                    }
                    AlertDialog.Builder(requireContext()).apply {
                        setTitle("Simulate navigation")
                        setMessage("Type simulation speed factor:")
                        setView(edittext)
                        // There is only a positive button; closing the dialog any other way starts
                        // nothing.
                        setPositiveButton(
                            "Simulate!",
                            GuidanceFragmentLambda20(
                                edittext,
                                target,
                                state
                            )
                        )
                    }.create().show()
                }
            }
            1 -> {
                (target as FavoriteListAdapter).apply {
                    val favoriteItem1 = argument as FavoriteListViewModel.State.FavoriteItem
                    // The deletion runs on the view model's scope, not on one tied to the adapter.
                    viewModel.viewModelScope.launch {
                        viewModel.deleteFavorite(favoriteItem1)
                    }
                }
            }
            else -> {
                (target as TruckTypeAdapter).apply {
                    val row = argument as TruckTypeViewModel.State.Row
                    viewModel.editTruckType(row.spec)
                }
            }
        }
        return true
    }
}
