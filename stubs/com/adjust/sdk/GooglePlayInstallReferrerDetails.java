// Stand-in for the Adjust SDK's install referrer details (the fields the app reads); not the real SDK.
package com.adjust.sdk;

public class GooglePlayInstallReferrerDetails {
  public String installReferrer;
  public String installVersion;
}
