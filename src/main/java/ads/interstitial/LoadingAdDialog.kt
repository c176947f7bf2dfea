package ads.interstitial

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** Covers the screen while an interstitial comes up; it cannot be dismissed by the user. */
class LoadingAdDialog(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
