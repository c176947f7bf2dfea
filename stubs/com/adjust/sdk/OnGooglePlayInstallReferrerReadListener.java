// Stand-in for the Adjust SDK's install referrer callback; not the real SDK.
package com.adjust.sdk;

public interface OnGooglePlayInstallReferrerReadListener {
  void onInstallReferrerRead(GooglePlayInstallReferrerDetails referrerDetails);

  void onFail(String message);
}
