package trucker.feature.legal.model

import androidx.annotation.StringRes
import com.truckersreport.hammer.R

/** The legal texts the about screen opens: a title and the asset file that holds the text. */
enum class InformationType(@StringRes val title: Int, val fileName: String) {
    EULA(R.string.about_eula, "eula.txt"),
    POLICY(R.string.about_policy, "policy.txt"),
    LICENSE(R.string.about_licenses, "licenses.txt"),
}
