/*
 * Starts activities from the given context: a view intent for a URL, the app's market page, or a
 * send chooser carrying its store link.
 */
package app.media.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The settings' links: a web page, the app's store page, and sharing the app. */
object StoreHelper {

    fun openUrl(context: Context, url: String) {
        // NEW_TASK lets this start from a non-activity context, such as the application context.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun rateApp(context: Context) = openUrl(context, "market://details?id=${context.packageName}")

    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
