package trucker.feature.route.plan.system

import android.content.Context
import android.widget.ArrayAdapter
import com.truckersreport.hammer.R
import trucker.feature.route.plan.model.SavedRouteSortType

/** The sort spinner's entries, each by its words; positions follow the order of [SavedRouteSortType.entries]. */
class SavedRouteSortTypeAdapter(context: Context, types: List<SavedRouteSortType>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
        types.map { context.resources.getStringArray(R.array.saved_route_sort_types)[it.ordinal] })
