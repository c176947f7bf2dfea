package elrino.aperosg.monetization

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform

/** Starts the ads SDK at app start once the user's consent allows ads to be requested. */
object ConsentSetup {
    fun initialize(context: Context) {
        if (UserMessagingPlatform.getConsentInformation(context).canRequestAds()) MobileAds.initialize(context)
    }
}
