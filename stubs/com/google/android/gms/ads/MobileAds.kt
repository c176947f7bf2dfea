// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network is reached. A load
// gives a plain placeholder ad (a grey box with the word "Ad"), and showing a full-screen ad runs
// its callbacks in order: shown, impression, dismissed. Not the real SDK.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) = Unit
}
