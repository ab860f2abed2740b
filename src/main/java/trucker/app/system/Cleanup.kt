package trucker.app.system

import android.content.Context

/**
 * Deletes what earlier runs left behind: the PDFs of printed itineraries ("route_*.pdf") in the
 * cache dir. Copies of picked photos stay, since pending uploads may still read them.
 */
fun cleanup(context: Context) {
    context.cacheDir.listFiles { file -> file.isFile && file.name.startsWith("route_") && file.name.endsWith(".pdf") }
        ?.forEach { it.delete() }
}
