package trucker.feature.route.plan.system

import android.content.Context
import android.widget.ArrayAdapter
import trucker.feature.route.plan.model.SavedRouteSortType

/** The sort spinner's entries; positions follow the order of [SavedRouteSortType.entries]. */
class SavedRouteSortTypeAdapter(context: Context, types: List<SavedRouteSortType>) :
    ArrayAdapter<SavedRouteSortType>(context, android.R.layout.simple_spinner_dropdown_item, types)
