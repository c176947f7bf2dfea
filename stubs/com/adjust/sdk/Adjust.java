// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust); not the real SDK. No Google Play store is
// reachable here, so reading the install referrer fails, as the real SDK reports when no store answers.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
  public static void getGooglePlayInstallReferrer(Context context, OnGooglePlayInstallReferrerReadListener listener) {
    listener.onFail("Google Play install referrer service is not available");
  }
}
