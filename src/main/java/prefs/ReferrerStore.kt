package prefs

import android.content.Context

/** Remembers whether the install referrer has been read and logged. */
object ReferrerStore {
    private fun prefs(context: Context) = context.getSharedPreferences("referrer", Context.MODE_PRIVATE)

    fun isSaved(context: Context): Boolean = prefs(context).getBoolean("saved", false)

    fun markSaved(context: Context, saved: Boolean) = prefs(context).edit().putBoolean("saved", saved).apply()
}
